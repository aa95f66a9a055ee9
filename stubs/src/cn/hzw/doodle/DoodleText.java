/*
 * Stand-in for Doodle (cn.hzw.doodle.DoodleText): a text item of a doodle; only its text is read.
 */
package cn.hzw.doodle;

public class DoodleText {

    private final String mText;

    public DoodleText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
