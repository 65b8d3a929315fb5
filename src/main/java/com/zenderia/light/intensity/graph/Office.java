package com.zenderia.light.intensity.graph;

/**
 * One row of a lighting-level list: its icon and its title.
 */
public class Office {
	public int icon;
	public String title;

	public Office(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}
}
