package com.talnoro.client;

import com.badlogic.gdx.math.Vector2;
import com.talnoro.client.data.InputState;
import com.talnoro.client.data.State;
import com.talnoro.client.data.StateProperties;
import com.talnoro.client.data.StateType;
import com.talnoro.client.data.WeaponProperties;
import com.talnoro.client.object.Player;
import com.talnoro.client.object.Projectile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Engine {
    // Simulation parameters
    public static final boolean interpolate = true;
    public static final int ticksPerSecond = 10;
    public static final int packetsPerSecond = 10;
    public static final int worldWidth = 4000;
    public static final int worldHeight = 4000;
    public static final float resistance = 50f;
    public static final float playerRadius = 50f;
    public static final float missileTurnSpeed = 200f;
    public static final float cameraAudioCutoffDistance = 800f;

    public static final int EMPDamage = 1000;

    // Working variables (avoids cost of instantiating a new temporary vector and each update call for every State object)
    private final static Vector2 vel = new Vector2();

    // Weapon properties
    public static final WeaponProperties bulletProperties = new WeaponProperties(500f, 3000f, 20);
    public static final WeaponProperties plasmaProperties = new WeaponProperties(500f, 2000f, 20);
    public static final WeaponProperties missileProperties = new WeaponProperties(250f, 3000f, 300);

    // Tank styles, indexed by StateType value
    private final static StateProperties playerProperties = new StateProperties(200f, 10f, 225f, 10f, 100);
    private final static StateProperties droneProperties = new StateProperties(300f, 5f, 100f, 0f, 60);
    private final static StateProperties reaperProperties = new StateProperties(100f, 15f, 50f, 0.1f, 150);
    private final static StateProperties pixieProperties = new StateProperties(400f, 25f, 10f, 0f, 10);
    private final static StateProperties shadowProperties = new StateProperties(50f, 50f, 200f, 0f, 200);
    private final static StateProperties bladeProperties = new StateProperties(150f, 15f, 80f, 0.2f, 100);
    /**
     * Slots follow StateType.getValue(), so this order must match it; values 0 and 2 have no tank
     * properties and hold null.
     */
    private final static StateProperties[] props = new StateProperties[]{
        null,
        playerProperties,
        null,
        droneProperties,
        reaperProperties,
        pixieProperties,
        shadowProperties,
        bladeProperties
    };

    /**
     * Returns null for a type whose slot is null, and throws for a value of 8 or more.
     */
    public static StateProperties getProperties(final StateType type) {
        return props[type.getValue()];
    }

    // Iterates over a list of player objects and:
    //  1) checks whether any bullets hit another player
    //  2) removes any players that have been damaged too much from the list
    // Returns the number of player kills if the given hero player remains alive
    // or -1 if the hero was killed
    public static int detectBulletHits(List<Player> players, Player hero) {
        int kills = 0;
        ArrayList<Projectile> bulletCleanup = new ArrayList<Projectile>();
        ArrayList<Player> playerCleanup = new ArrayList<Player>();

        // Loop over each player/bullet pair and see if there's a solid hit
        for (Player p : players) {

            // Make a list of bullets that have been used up:
            for (Projectile b : p.bullets) {

                // Iterate again over players, and see if this bullet hits any of them
                for (Player p2 : players) {

                    // Bullets cannot hit players from the same tank:
                    if (p2 == p) {
                        continue;
                    }

                    // Damage any players that hit by this bullet
                    if (b.hits(p2) && b.damage(p2) <= 0) {
                        playerCleanup.add(p2);
                    }
                    // A used bullet is added once per other player; removing it again from
                    // p.bullets does nothing.
                    if (b.isUsed()) {
                        bulletCleanup.add(b);
                    }
                }
            }
            // remove bullets used up in this cycle from the owner of those bullets
            for (Projectile b : bulletCleanup) {
                p.bullets.remove(b);
            }
            bulletCleanup.clear();
        }

        // Update the list of players to have only survivors before proceeding; a player hit by
        // several lethal bullets is listed once per bullet, but counts once:
        for (Player p : playerCleanup) {
            if (p.isUsed() && p != hero && players.remove(p)) {
                kills += 1;
                p.remove();
            }
        }
        return playerCleanup.contains(hero) ? -1 : kills;
    }

    /**
     * Finds a collision between given state and any other world state
     * of a different type that is not friendly
     *
     * @param findCollisionsWith list to use when searching for collisions
     * @param state bullet or player state object
     * @return first found state to collide with given state, or null if no collision
     */
    public static State findCollision(List<State> findCollisionsWith, State state) {
        for (State s : findCollisionsWith) {
            // Same-type states and states with the same playerId never collide; playerRadius is
            // the hit distance for every type, and the first match in list order wins.
            if (s.type() != state.type() && !isFriendly(s, state) && Util.distance(s, state) <= playerRadius) {
                Util.p("Collision #" + state.id() + " " + state.type().toString() + " -> " + s.toString());
                return s;
            }
        }
        return null;
    }

    private static boolean isFriendly(final State a, final State b) {
        return a.playerId() == b.playerId();
    }

    /**
     * Updates velocity and direction of both players and bullets
     *
     * @param delta Amount of time passed since last game tick
     * @param state Current state
     * @return true if this state object is still valid, false otherwise
     */
    public static boolean updateStatePosition(float delta, State state) {
        boolean stateValid = true;
        // Reset is required because the last call left vel scaled, possibly to zero; setAngle
        // keeps the length, so it needs unit length.
        vel.set(0f, 1f); // reset vector to unit vector

        // Get state properties
        final StateType type = state.type();
        if (type == StateType.PLAYER || type == StateType.DRONE || type == StateType.REAPER || type == StateType.BLADE || type == StateType.SHADOW || type == StateType.PIXIE) {

            // Get the properties the enclosing tank
            StateProperties prop = props[type.getValue()];

            // Adjust tank direction
            float angle = state.dir + prop.turnSpeed * delta * InputState.toDir(state.inputBitmap);

            // Wrap directional values to remain in [0,360]:
            state.dir = (360f + angle) % 360f;

            // For a player: the direction of the velocity vector (dx,dy) might not agree with the unit
            //               vector defined by the player's dir value. A simple single-rocket thruster here:
            vel.setAngle(state.dir);
            // Acceleration is added once per call and is not multiplied by delta.
            vel.scl(state.hasInput(InputState.MOVING) ? prop.acceleration : 0f); // zero acceleration if no thrusters turned on

            // Modify players velocity vector
            state.velocityX = Math.max(Math.min(vel.x + state.velocityX, prop.velocity), -prop.velocity);
            state.velocityY = Math.max(Math.min(vel.y + state.velocityY, prop.velocity), -prop.velocity);

            // Scale velocity down to the maximum if it is exceeded
            final float magnitude = state.velocityMagnitude();
            if (magnitude > prop.velocity) {
                final float scaleDown = prop.velocity / state.velocityMagnitude();
                state.scaleVelocity(scaleDown);
            }
            // Player motion is slowed by resistance while not turning
            else if (magnitude > 0 && type == StateType.PLAYER && InputState.toDir(state.inputBitmap) == 0) {
                // Speed drops by resistance·delta. Example: delta 0.1 takes off 5, so 100 becomes
                // 95. If the drop would reach zero, a coasting player stops, and a thrusting one
                // keeps its velocity.
                final float scale = Math.max(0f, magnitude - resistance * delta);
                if (scale > 0 || !state.hasInput(InputState.MOVING)) {
                    state.scaleVelocity((scale / magnitude));
                }
            }

            // Calculate position
            state.posX = ((worldWidth + state.posX + state.velocityX * delta) % worldWidth);
            state.posY = ((worldHeight + state.posY + state.velocityY * delta) % worldHeight);
        }
        else if (type == StateType.BULLET) {
            // Update direction
            vel.setAngle(state.dir);
            vel.scl(Engine.bulletProperties.velocity);

            // Calculate position
            state.posX = (worldWidth + state.posX + (state.velocityX + vel.x) * delta) % worldWidth;
            state.posY = (worldHeight + state.posY + (state.velocityY + vel.y) * delta) % worldHeight;
            state.duration += 1000f * delta; // bullet duration in ms
        }
        else if (type == StateType.MISSILE) {
            // Update direction
            vel.setAngle(state.dir);
            // Speed grows by half the elapsed milliseconds. Example: after 1000 ms it is 500 above
            // the base velocity.
            vel.scl(Engine.missileProperties.velocity + (state.duration / 2f)); // missile accelerates as it travels

            // Calculate position (with some acceleration)
            state.posX = (worldWidth + state.posX + (state.velocityX + vel.x) * delta) % worldWidth;
            state.posY = (worldHeight + state.posY + (state.velocityY + vel.y) * delta) % worldHeight;
            state.duration += 1000f * delta;
        }

        // State runtime asserts:
        assert (state.dir >= 0f);
        assert (state.dir < 360f);

        // Bullets with a max duration greater than properties value are invalid and should be removed
        if ((type == StateType.BULLET && state.duration > Engine.bulletProperties.duration) ||
                (type == StateType.MISSILE && state.duration > Engine.missileProperties.duration)) {
            Util.p("max duration");
            stateValid = false;
        }

        return stateValid;
    }
}
