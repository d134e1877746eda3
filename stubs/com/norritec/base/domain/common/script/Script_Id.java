package com.norritec.base.domain.common.script;

/**
 * Stand-in for the framework's server script id.
 */
public class Script_Id {

    private final String idValue;

    public Script_Id(String idValue) {
        this.idValue = idValue;
    }

    public String getIdValue() {
        return idValue;
    }

}
