/*
 * Checks Engine's static rules directly on State objects, with no stage or screen.
 * updateStatePosition is stepped once with a chosen delta on states built by State.mkState, and
 * its turning, thrust, speed cap, drag, world wrap and lifetime are read back from the state.
 * findCollision is checked with lists that mix owners, types and distances.
 */
package com.talnoro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talnoro.client.data.InputState;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;

import org.junit.Test;

import java.util.Arrays;

/** Engine's movement and collision rules, on plain states. */
public class EngineTest {

    /**
     * Every test player has owner 1 and starts at (1000, 1000), far enough from the edges that one
     * step never wraps.
     */
    private static State player(float dir, float velocityX, float velocityY, InputState... inputs) {
        State state = State.mkState(1, StateType.PLAYER, dir, velocityX, velocityY, 1000, 1000);
        state.addInput(inputs);
        return state;
    }

    @Test
    public void turningFollowsTheTurnInputAndWrapsTheDirection() {
        // 90 becomes 112.5 in 0.1 s, which is a turn of 225 degrees a second.
        State right = player(90, 0, 0, InputState.TURN_RIGHT);
        Engine.updateStatePosition(0.1f, right);
        assertEquals(112.5f, right.dir, 0.001f);

        // 10 minus 22.5 is -12.5, which wraps to 347.5.
        State left = player(10, 0, 0, InputState.TURN_LEFT);
        Engine.updateStatePosition(0.1f, left);
        assertEquals(347.5f, left.dir, 0.001f);
    }

    @Test
    public void thrustAcceleratesAlongTheDirectionAndMoves() {
        // Facing 90 degrees, thrust adds only to velocityY: 10 after 0.5 s, so 20 per second
        // squared.
        State state = player(90, 0, 0, InputState.MOVING);
        Engine.updateStatePosition(0.5f, state);
        assertEquals(0, state.velocityX, 0.001f);
        assertEquals(10, state.velocityY, 0.001f);
        // 1000 + 10 * 0.5 = 1005, so the move uses the velocity already updated in this step.
        assertEquals(1005, state.posY, 0.001f);

        State idle = player(90, 0, 0);
        Engine.updateStatePosition(0.5f, idle);
        assertEquals(0, idle.velocityMagnitude(), 0);
        assertEquals(1000, idle.posY, 0);
    }

    @Test
    public void speedIsCappedAtTheTypesVelocity() {
        // (150, 150) has a magnitude of about 212; it is cut to the player cap of 200, even with
        // thrust on.
        State state = player(45, 150, 150, InputState.MOVING, InputState.TURN_RIGHT);
        Engine.updateStatePosition(0.01f, state);
        assertEquals(200, state.velocityMagnitude(), 0.01f);

        // A drone moving at 400 is cut to its own cap of 300.
        State drone = State.mkState(-2, StateType.DRONE, 0, 400, 0, 0, 0);
        Engine.updateStatePosition(0.01f, drone);
        assertEquals(300, drone.velocityMagnitude(), 0.01f);
    }

    @Test
    public void dragSlowsAPlayerThatDoesNotTurn() {
        // With no input, 100 drops to 95 in 0.1 s.
        State straight = player(0, 100, 0);
        Engine.updateStatePosition(0.1f, straight);
        assertEquals(95, straight.velocityX, 0.001f);

        // A turning player keeps its full speed, so drag applies only while the player does not
        // turn.
        State turning = player(0, 100, 0, InputState.TURN_LEFT);
        Engine.updateStatePosition(0.1f, turning);
        assertEquals(100, turning.velocityX, 0.001f);

        // A speed of 3 is below one step's drag of 5 and ends at 0, not at a negative value.
        State stopping = player(0, 3, 0);
        Engine.updateStatePosition(0.1f, stopping);
        assertEquals(0, stopping.velocityX, 0.001f);
    }

    @Test
    public void positionsWrapAroundTheWorld() {
        // Drag first takes 190 to 185, so 3990 + 18.5 = 4008.5, which wraps to 8.5 in a world 4000
        // wide.
        State east = State.mkState(1, StateType.PLAYER, 0, 190, 0, 3990, 20);
        Engine.updateStatePosition(0.1f, east);
        assertEquals(8.5f, east.posX, 0.01f);

        // 5 - 18.5 = -13.5, which wraps to 3986.5.
        State south = State.mkState(1, StateType.PLAYER, 0, 0, -190, 20, 5);
        Engine.updateStatePosition(0.1f, south);
        assertEquals(3986.5f, south.posY, 0.01f);
    }

    @Test
    public void bulletsAndMissilesFlyAndExpire() {
        // A bullet needs no input: facing 90 degrees it covers 50 in 0.1 s, and duration counts
        // 100 for that step.
        State bullet = State.mkState(1, StateType.BULLET, 90, 0, 0, 100, 100);
        assertTrue(Engine.updateStatePosition(0.1f, bullet));
        assertEquals(150, bullet.posY, 0.01f);
        assertEquals(100, bullet.duration, 0.01f);
        bullet.duration = 2950;
        // 2950 plus the 100 of this step passes the bullet's lifetime, so the call returns false.
        assertFalse(Engine.updateStatePosition(0.1f, bullet));

        State missile = State.mkState(1, StateType.MISSILE, 0, 0, 0, 100, 100);
        missile.duration = 1000;
        assertTrue(Engine.updateStatePosition(0.1f, missile));
        // At a duration of 1000 the missile moves at 250 + 500 = 750, so x goes from 100 to 175.
        assertEquals(100 + (250 + 500) * 0.1f, missile.posX, 0.01f);
        missile.duration = 2950;
        assertFalse(Engine.updateStatePosition(0.1f, missile));
    }

    /**
     * The player is at (100, 100). The other player has the same type, and the own bullet has the
     * same owner, so neither counts. The far bullet is 51 away and misses. The bullet at (130,
     * 140) is exactly 50 away and hits.
     */
    @Test
    public void collisionsNeedAnotherTypeAnotherPlayerAndReach() {
        State player = State.mkState(1, StateType.PLAYER, 0, 0, 0, 100, 100);
        State otherPlayer = State.mkState(2, StateType.PLAYER, 0, 0, 0, 100, 100);
        State ownBullet = State.mkState(1, StateType.BULLET, 0, 0, 0, 100, 100);
        State farBullet = State.mkState(2, StateType.BULLET, 0, 0, 0, 100, 151);
        State bullet = State.mkState(2, StateType.BULLET, 0, 0, 0, 130, 140);

        assertNull(Engine.findCollision(Arrays.asList(player, otherPlayer, ownBullet, farBullet), player));
        assertSame(bullet, Engine.findCollision(Arrays.asList(player, otherPlayer, ownBullet, farBullet, bullet), player));
        // The check also works the other way round: the bullet skips otherPlayer, which shares its
        // owner 2, and finds player.
        assertSame(player, Engine.findCollision(Arrays.asList(otherPlayer, player), bullet));
    }
}
