package com.norritec.base.domain.common.function;

/**
 * Stand-in for the framework's function entity.
 */
public class Function {
}
