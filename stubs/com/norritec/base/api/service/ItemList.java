package com.norritec.base.api.service;

import java.util.ArrayList;

/**
 * Stand-in for the framework's ItemList: the rows that a service answers.
 */
public class ItemList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

}
