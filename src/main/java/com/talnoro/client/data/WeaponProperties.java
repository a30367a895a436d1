/*
 * Immutable bundle of velocity, duration and damage values, fixed at construction.
 */
package com.talnoro.client.data;

public class WeaponProperties {
    public final float velocity;
    public final float duration;
    public final int damage;

    public WeaponProperties(float velocity, float duration, int damage) {
        this.velocity = velocity;
        this.duration = duration;
        this.damage = damage;
    }
}
