/*
 * One breed recognition result: name, description and reference icon from the server, plus the
 * local path of the photo that was recognised, which the client attaches before passing it on.
 */
package com.valberex.youpet.model;

import java.io.Serializable;

public class Discern implements Serializable {
    private String name;
    private String desc;
    private String icon = "";
    private String imgOriPath;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getImgOriPath() {
        return imgOriPath;
    }

    public Discern setImgOriPath(String imgOriPath) {
        this.imgOriPath = imgOriPath;
        return this;
    }
}
