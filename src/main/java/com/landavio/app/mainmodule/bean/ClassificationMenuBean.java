/*
 * Holds one list of menu type strings, stored and returned as given.
 */
package com.landavio.app.mainmodule.bean;

import java.util.List;

public class ClassificationMenuBean {

    private List<String> MenuType;

    public List<String> getMenuType() {
        return MenuType;
    }

    public void setMenuType(List<String> MenuType) {
        this.MenuType = MenuType;
    }
}
