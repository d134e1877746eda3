package com.norritec.base.domain.common.function;

/**
 * Stand-in for the framework's function id.
 */
public class Function_Id {

    public Function_Id(String functionCode) {
        // The stand-in's functions do not differ by code.
    }

    public Function getEntity() {
        return new Function();
    }

}
