/*
 * The user as the server returns it at login, sign-in and profile update: id, account name,
 * nickname, avatar URL, sex (1 male, 2 female) and points balance.
 */
package com.veldatia.bean;

public class UserInfo {
    private String id;
    private String userName;
    private String nickName;
    private String headImg;
    private int sex;
    private int score;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getSex() {
        return sex;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", sex=" + sex +
                ", score=" + score +
                '}';
    }
}
