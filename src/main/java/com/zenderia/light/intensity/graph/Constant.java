/*
 * Stores one lux value in a static field, read back by getlux.
 */
package com.zenderia.light.intensity.graph;

public class Constant {
	static float lux;
	public static void setlux(float lx){
		lux=lx;
	}
	public static float getlux(){
		return lux;
	}
}
