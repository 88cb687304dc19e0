package com.obberel.bean;

/**
 * Holds no fields or methods; nothing uses it.
 */
public class JsonBeans {
	
}
