/*
 * One pet kind (breed) of the kind picker: id, name, icon URL ("" when none) and the pet type it
 * belongs to.
 */
package com.valberex.youpet.model;

import java.io.Serializable;

public class PetList implements Serializable {
    private String id;
    private String name = "";
    private String icon = "";
    private String type = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
