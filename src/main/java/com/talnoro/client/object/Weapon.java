/*
 * A constructor callable within the package takes two offsets and keeps neither.
 */
package com.talnoro.client.object;

public class Weapon {
	
	Weapon (float offsetX, float offsetY) {
	}
	
	
}
