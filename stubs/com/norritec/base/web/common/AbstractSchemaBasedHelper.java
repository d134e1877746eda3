package com.norritec.base.web.common;

/**
 * Stand-in for the framework's base of schema based helpers; only its result is used.
 */
public abstract class AbstractSchemaBasedHelper {

    /**
     * The value that a run of the instance type T gives back.
     */
    public static class Result<T> {

        private final String value;

        public Result(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

}
