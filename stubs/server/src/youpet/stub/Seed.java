/*
 * Stand-in for the app's backend server (which can't be had): the plain data the stand-in server
 * (StubServer) starts with: pet kinds (dog, cat, cattle) with their groups and descriptions, pet
 * news articles, banners and gifts, and their pictures, which are small solid-colour PNGs drawn here.
 */
package youpet.stub;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class Seed {

    private static final Color[] COLOURS = {
            new Color(0xF6, 0x8E, 0x8E), new Color(0x7F, 0xB8, 0xF0), new Color(0x9C, 0xD6, 0x8A),
            new Color(0xF5, 0xC2, 0x6B), new Color(0xB9, 0x9B, 0xE6), new Color(0x6B, 0xCF, 0xC6)};

    /** kind name, type, group key, hot, description */
    private static final String[][] KINDS = {
            {"金毛寻回犬", "dog", "J", "1", "金毛寻回犬性格温和友善，聪明好训练，毛色金黄，是常见的家庭犬和导盲犬。"},
            {"拉布拉多", "dog", "L", "1", "拉布拉多犬活泼忠诚，喜欢游泳，食量较大，需要控制体重并保证足够运动。"},
            {"柯基", "dog", "K", "1", "柯基犬腿短身长，精力充沛，原为牧牛犬，注意保护腰椎，避免频繁上下楼梯。"},
            {"哈士奇", "dog", "H", "0", "哈士奇精力旺盛，耐寒怕热，好奇心强，需要大量运动和耐心训练。"},
            {"泰迪", "dog", "T", "0", "泰迪（贵宾犬）聪明粘人，毛发卷曲不易掉毛，需要定期美容修剪。"},
            {"边境牧羊犬", "dog", "B", "0", "边境牧羊犬智商很高，学习能力强，需要大量运动和脑力游戏。"},
            {"萨摩耶", "dog", "S", "0", "萨摩耶被称为微笑天使，毛发厚密洁白，性格温顺，夏季需注意防暑。"},
            {"柴犬", "dog", "C", "0", "柴犬独立警觉，表情丰富，爱干净，换毛季需要勤梳毛。"},
            {"英国短毛猫", "cat", "Y", "1", "英国短毛猫体型圆润，性格安静温和，适应力强，容易发胖。"},
            {"布偶猫", "cat", "B", "1", "布偶猫体型较大，性格温顺粘人，被毛半长，需要经常梳理。"},
            {"美国短毛猫", "cat", "M", "1", "美国短毛猫身体强壮，银色虎斑常见，性格活泼好养。"},
            {"暹罗猫", "cat", "X", "0", "暹罗猫身体修长，重点色明显，叫声响亮，非常喜欢与人交流。"},
            {"橘猫", "cat", "J", "0", "橘猫性格亲人，食欲旺盛，需要注意控制饮食，防止肥胖。"},
            {"波斯猫", "cat", "B", "0", "波斯猫长毛扁脸，性格文静，需要每天梳毛并注意清洁眼部。"},
            {"荷斯坦奶牛", "cattle", "H", "1", "荷斯坦奶牛黑白花色，产奶量高，是最常见的奶牛品种。"},
            {"西门塔尔牛", "cattle", "X", "1", "西门塔尔牛为乳肉兼用品种，体格高大，适应性强。"},
            {"安格斯牛", "cattle", "A", "0", "安格斯牛无角，肉质细嫩多汁，是优良的肉牛品种。"},
            {"黄牛", "cattle", "H", "0", "黄牛耐粗饲，适应性强，役用、肉用皆宜，分布广泛。"}};

    private static final String[] TOPICS = {"狗狗", "猫咪", "牛牛"};
    private static final String[] TITLES = {
            "%s换季掉毛怎么办？日常梳理小技巧", "新手养%s必看的十件事", "%s吃什么最健康？科学喂养指南",
            "如何判断%s是否生病了", "给%s洗澡的正确方法", "%s疫苗接种时间表", "%s夏季防暑要点",
            "带%s外出需要准备什么", "%s的体重管理", "读懂%s的肢体语言"};

    static void into(StubServer s) {
        for (int i = 0; i < KINDS.length; i++) {
            String[] k = KINDS[i];
            s.kinds.add(new StubServer.Kind(String.valueOf(i + 1), k[0], k[1], k[2], k[3].equals("1"), k[4],
                    s.store(png(COLOURS[i % COLOURS.length], 96, 96))));
        }
        String[] types = {"dog", "cat", "cattle"};
        for (int i = 1; i <= 25; i++) {
            String type = types[(i - 1) % 3];
            String topic = TOPICS[(i - 1) % 3];
            String title = String.format(TITLES[(i - 1) % TITLES.length], topic);
            // Every fourth article has no cover picture, so the feed shows the text-only layout too.
            String figure = i % 4 == 0 ? "" : s.store(png(COLOURS[i % COLOURS.length], 320, 180));
            String content = "<h3>" + title + "</h3><p>这是一篇关于" + topic + "的养护文章（第" + i + "篇）。</p>"
                    + "<p>定期体检、均衡饮食和适量运动，是让" + topic + "健康成长的基础。</p>"
                    + "<ul><li>保持环境清洁</li><li>按时驱虫和接种疫苗</li><li>多陪伴、多观察</li></ul>";
            s.articles.add(new StubServer.Article(String.valueOf(i), title, type, figure, 20 + i * 7 % 90, content));
        }
        String[] banners = {"科学养宠，从这里开始", "宠物识别上线啦", "每日签到领积分"};
        for (int i = 0; i < banners.length; i++)
            s.banners.add(Http.map("id", String.valueOf(i + 1), "title", banners[i],
                    "imgUrl", s.store(png(COLOURS[(i + 3) % COLOURS.length], 640, 280))));
        String[] gifts = {"宠物零食小礼包", "宠物梳毛刷", "宠物牵引绳", "智能喂食器"};
        int[] scores = {10, 30, 100, 500};
        int[] stock = {50, 20, 10, 2};
        for (int i = 0; i < gifts.length; i++)
            s.gifts.add(new StubServer.Gift(String.valueOf(i + 1), gifts[i], scores[i], stock[i],
                    s.store(png(COLOURS[(i + 1) % COLOURS.length], 300, 300))));
    }

    static byte[] png(Color c, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
