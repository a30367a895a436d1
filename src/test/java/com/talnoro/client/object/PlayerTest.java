/*
 * Builds Players of each StateType with a blank StateInput and checks the shot delay per type,
 * plus missile and shield timing. missileReady depends on real elapsed time, hence the real sleep,
 * while charging and shield advance through act calls.
 */
package com.talnoro.client.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnoro.client.data.State;
import com.talnoro.client.data.StateType;
import com.talnoro.client.input.StateInput;

import org.junit.Test;

/** Player's shot delay, missile cooldown and shield. */
public class PlayerTest {

    private static Player player(StateType type) {
        // The nulls and the 100, 100 arguments are enough here for timing alone.
        return new Player(type, null, null, new StateInput(State.mkState(0)), 100, 100);
    }

    @Test
    public void shotDelayFollowsTheTypesRateAndZeroDisablesShooting() {
        assertEquals(100, player(StateType.PLAYER).getShootDelay());
        assertEquals(10000, player(StateType.REAPER).getShootDelay());
        assertEquals(5000, player(StateType.BLADE).getShootDelay());
        // A delay of 0, as for DRONE, is the case where the type cannot shoot.
        assertEquals(0, player(StateType.DRONE).getShootDelay());
    }

    @Test
    public void missileIsReadyTwoSecondsAfterTheStartAndShieldChargesAfterTwoIdleSeconds() throws Exception {
        Player player = player(StateType.PLAYER);
        assertFalse(player.missileReady());
        player.act(1f);
        assertFalse(player.isCharging());
        // act cannot make the missile ready; only two seconds of real time passing does.
        Thread.sleep(2050);
        assertTrue(player.missileReady());

        // Charging lasts through fourteen one-second acts without a shield; the fifteenth gives
        // the shield and ends charging.
        for (int second = 0; second < 14; second++) {
            player.act(1f);
            assertTrue(player.isCharging());
            assertFalse(player.hasShield());
        }
        player.act(1f);
        assertTrue(player.hasShield());
        assertFalse(player.isCharging());
    }
}
