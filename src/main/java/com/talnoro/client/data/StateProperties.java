/*
 * Immutable set of speed, acceleration, turn speed, fire rate and health values, fixed at
 * construction and read directly through public final fields.
 */
package com.talnoro.client.data;

public class StateProperties {
    public final float velocity;
    public final float acceleration;
    public final float turnSpeed;
    public final float shotsPerSecond;
    public final int health;

    public StateProperties(float velocity, float acceleration, float turnSpeed, float shotsPerSecond, int health) {
        this.velocity = velocity;
        this.acceleration = acceleration;
        this.turnSpeed = turnSpeed;
        this.shotsPerSecond = shotsPerSecond;
        this.health = health;
    }
}
