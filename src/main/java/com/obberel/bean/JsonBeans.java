package com.obberel.bean;

/**
 * Holds no fields or methods and is not used by the code shown here.
 */
public class JsonBeans {
	
}
