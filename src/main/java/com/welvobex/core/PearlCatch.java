/*
 * Arms a single pending catch request when the local player uses a pearl stack while a usable wind
 * charge is in the offhand or hotbar. It then fires that charge along a solved direction once the
 * request allows it. onUseItem records the held stacks, the throw origin and an estimated throw
 * velocity. In the direct mode it also prepares a launch, which onAcceptedUse can fire in the same
 * tick as the throw. Otherwise onProjectileSpawn, onProjectileVelocity and tick watch the owned
 * pearls, solve through the planner classes and call useWind. All state is static and shared, and
 * reset clears all of it, either directly or through cancel, whenever a request fires or is
 * dropped.
 */
package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import java.util.HashMap;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1684;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9236;

/**
 * Client-side Pearl Catch.
 *
 * After the player throws an ender pearl, a ready wind charge is fired along a solved direction so that
 * it meets the pearl. Distance Mode targets a configured distance instead.
 */
public final class PearlCatch {
	/**
	 * The one pending request; null means idle, which is exactly what isPending reports.
	 */
	private static PearlCatchRequest request;
	/**
	 * Copies of the main-hand and pearl stacks taken at use time. sameHeldItems compares against
	 * them on every later validation.
	 */
	private static class_1799 originalMain = class_1799.field_8037;
	private static class_1799 originalPearl = class_1799.field_8037;
	private static class_1268 pearlHand;
	/**
	 * Eye position lowered by 0.1 at use time, and the look vector times 1.5 plus observed
	 * movement. Both seed prepareLaunch and filter candidate pearls in plausiblePursuedPearl.
	 */
	private static class_243 throwOrigin = class_243.field_1353;
	private static class_243 throwVelocity = class_243.field_1353;
	/**
	 * 0 outside Distance Mode; otherwise the configured distance clamped to 4..12, so 20 becomes
	 * 12 and 2 becomes 4.
	 */
	private static int requestedDistance;
	/**
	 * True while useWind performs its own item use, so the use hooks ignore the wind charge
	 * instead of treating it as a new manual use.
	 */
	private static boolean internalUse;
	private static PearlCatchLaunch.Shot preparedLaunch;
	/**
	 * Packet batch opened in onUseItem only when a launch was prepared; onAcceptedUse takes it
	 * over, and reset closes it if it is still held.
	 */
	private static ClientActionBatch.Scope preparedPackets;
	/**
	 * Trajectory anchored to one pearl's spawn state, plus that pearl's UUID, which velocity
	 * updates must match.
	 */
	private static PearlCatchTrajectory distanceTrajectory;
	private static java.util.UUID distanceTrajectoryId;
	/**
	 * Spawn receipt times in System.nanoTime units, keyed by entity UUID; tick reads them to
	 * measure how stale a spawn is.
	 */
	private static final java.util.Map<java.util.UUID, Long> spawnReceived = new java.util.concurrent.ConcurrentHashMap<>();
	public static void noteSpawnReceipt(java.util.UUID id) {
		// Clearing the whole map once it holds more than 128 entries bounds its growth;
		// putIfAbsent keeps the earliest receipt time for a repeated id.
		if (spawnReceived.size() > 128) spawnReceived.clear();
		spawnReceived.putIfAbsent(id, System.nanoTime());
	}


	private PearlCatch() {}

	public static boolean isPending() {
		return request != null;
	}

	/**
	 * Any attack drops the pending request and its packet batch.
	 */
	public static void onAttack() {
		cancel("manual attack");
	}

	public static void onUseItem(class_1657 player, class_1268 hand) {
		if (internalUse) return;
		class_310 mc = class_310.method_1551();
		if (player != mc.field_1724) return;
		class_1799 pearl = player.method_5998(hand);
		// A repeated use while the pending request still validates leaves it waiting for its pearl.
		if (request != null && pearl.method_7960() && allowed(mc) && request.validate(player, mc.field_1687,
				mc.field_1724.method_31548().method_67532(), player.field_6012, System.nanoTime(), sameHeldItems(mc.field_1724))) return;
		// Likewise, a use with the same hand that still holds a pearl stack for which method_7904
		// reports true keeps a still-valid request instead of restarting it.
		if (request != null && allowed(mc) && pearlHand == hand && pearl.method_31574(class_1802.field_8634)
				&& player.method_7357().method_7904(pearl)
				&& request.validate(player, mc.field_1687, mc.field_1724.method_31548().method_67532(), player.field_6012, System.nanoTime(), sameHeldItems(mc.field_1724))) return;
		// Any other use replaces the old request; cancel also closes any open packet batch.
		cancel("new manual item use");
		if (!allowed(mc)) return;
		// Arming needs a pitch accepted by PearlCatchRequest, a finite yaw, and method_7904 false
		// for the pearl stack.
		if (!pearl.method_31574(class_1802.field_8634) || !PearlCatchRequest.acceptsPitch(player.method_36455())
				|| !Float.isFinite(player.method_36454()) || player.method_7357().method_7904(pearl)) return;
		if (findWind(mc.field_1724) == null) return;
		// Pearls already in the world are recorded so the request can ignore them while it looks
		// for the new one.
		java.util.Set<java.util.UUID> oldPearls = new java.util.HashSet<>();
		for (class_1297 entity : mc.field_1687.method_18112()) if (entity instanceof class_1684 pe) oldPearls.add(pe.method_5667());
		originalMain = player.method_6047().method_7972();
		originalPearl = pearl.method_7972();
		pearlHand = hand;
		throwOrigin = player.method_33571().method_1031(0.0, -0.1, 0.0);
		class_243 movement = observedMovement(mc.field_1724);
		// Vertical movement is dropped when method_24828 is true. For example, a look vector of
		// (0,0,1) with movement (0.2,0.5,0) gives (0.2,0.5,1.5) in the air and (0.2,0,1.5)
		// otherwise.
		throwVelocity = player.method_5828(1.0F).method_1021(1.5).method_1031(movement.field_1352,
				player.method_24828() ? 0.0 : movement.field_1351, movement.field_1350);
		request = new PearlCatchRequest(player, mc.field_1687, mc.field_1724.method_31548().method_67532(),
				player.field_6012, System.nanoTime(), oldPearls);
		requestedDistance = ConfigManager.get().pearlCatchMode == ModConfig.PearlCatchMode.DISTANCE
				? Math.max(4, Math.min(12, ConfigManager.get().pearlCatchDistance)) : 0;
		// Only the direct mode solves before the pearl exists; Distance Mode waits for the spawn.
		if (requestedDistance == 0) prepareLaunch(mc, movement);
		if (preparedLaunch != null) preparedPackets = ClientActionBatch.begin(mc);
	}

	public static void tick(class_310 mc) { tick(mc, null); }

	/**
	 * The batch is detached from the field before any work, so a reset inside acceptedUse cannot
	 * close it a second time. The finally block closes it even on an early return or an exception.
	 * nativePacket is true only if the batch recorded an item use for this hand.
	 */
	public static void onAcceptedUse(class_1657 player, class_1268 hand, class_1269 result) {
		if (internalUse) return;
		ClientActionBatch.Scope packets = preparedPackets;
		preparedPackets = null;
		try {
			acceptedUse(player, hand, result, packets != null && packets.hasItemUse(hand));
		} finally {
			if (packets != null) packets.close();
		}
	}

	/**
	 * Fires the prepared shot in the same tick as the accepted throw. This happens only while no
	 * projectile is bound, zero ticks have elapsed, and the request still validates.
	 */
	private static void acceptedUse(class_1657 player, class_1268 hand, class_1269 result,
			boolean nativePacket) {
		class_310 mc = class_310.method_1551();
		if (!nativePacket || internalUse || request == null || player != mc.field_1724 || hand != pearlHand
				|| !result.method_23665() || !allowed(mc) || request.hasProjectile()
				|| request.elapsedTicks(player.field_6012) != 0
				|| !request.validate(player, mc.field_1687, player.method_31548().method_67532(),
				player.field_6012, System.nanoTime(), sameHeldItems(mc.field_1724))) return;
		WindSource wind = findWind(mc.field_1724);
		if (wind == null) return;
		// A squared distance above 1e-8, meaning a move of more than 0.0001 blocks since the
		// launch was solved, makes the prepared shot stale.
		if (throwOrigin.method_1025(player.method_33571().method_1031(0.0, -0.1, 0.0)) > 1.0e-8) return;
		PearlCatchLaunch.Shot shot = preparedLaunch;
		// consumeAcceptedUse must succeed before committing. reset runs before useWind so the
		// request is gone when the wind charge is used.
		if (shot == null || !request.consumeAcceptedUse(player.field_6012, true)) return;
		reset();
		useWind(mc, mc.field_1724, wind, shot.direction());
	}

	/**
	 * Uncertainty grows by 0.026 per tick, and the pearl uses tick + 1. At pearl tick 4 that gives
	 * 0.13, and adding the 0.32 padding in clearLaunchEnvelope grows the box by 0.45.
	 */
	private static void prepareLaunch(class_310 mc, class_243 movement) {
		class_243 inherited = new class_243(movement.field_1352, mc.field_1724.method_24828() ? 0.0 : movement.field_1351, movement.field_1350);
		preparedLaunch = PearlCatchLaunch.solve(vector(throwOrigin), vector(throwVelocity),
				vector(mc.field_1724.method_33571()), vector(inherited), new PearlCatchPlanner.Paths() {
					@Override public boolean pearlClear(PearlCatchPlanner.Vector from,
							PearlCatchPlanner.Vector to, int tick) {
						return clearLaunchEnvelope(mc, vec(from), vec(to), 0.026 * (tick + 1));
					}
					@Override public boolean windClear(PearlCatchPlanner.Vector from,
							PearlCatchPlanner.Vector to, double tick) {
						return clearLaunchEnvelope(mc, vec(from), vec(to), 0.026 * tick);
					}
				});
	}

	/**
	 * A path passes only if the segment is clear, method_20812 finds nothing in the padded box,
	 * and no entity in that box matches the predicate.
	 */
	private static boolean clearLaunchEnvelope(class_310 mc, class_243 from, class_243 to,
			double uncertainty) {
		if (!clearSegment(mc.field_1687, mc.field_1724, from, to)) return false;
		class_238 envelope = new class_238(from, to).method_1014(uncertainty + 0.32);
		if (mc.field_1687.method_20812(mc.field_1724, envelope).iterator().hasNext()) return false;
		return mc.field_1687.method_8333(mc.field_1724, envelope,
				entity -> !entity.method_31481() && !entity.method_7325() && entity.method_49108()).isEmpty();
	}

	/**
	 * Binds only an entity of the pearl type owned by the local player with age 0, and only while
	 * the request has no projectile yet. Any runtime failure cancels the request and logs it.
	 */
	public static void onProjectileSpawn(class_310 mc, int entityId) {
		if (request == null || request.hasProjectile() || mc.field_1687 == null || mc.field_1724 == null) return;
		class_1297 entity = mc.field_1687.method_8469(entityId);
		if (!(entity instanceof class_1684 pearl) || pearl.method_24921() != mc.field_1724
				|| pearl.field_6012 != 0) return;
		try {
			// Distance Mode tracks the trajectory of this pearl from its spawn state.
			if (requestedDistance > 0) {
				distanceTrajectory = new PearlCatchTrajectory(vector(pearl.method_73189()),
						vector(pearl.method_18798()));
				distanceTrajectoryId = pearl.method_5667();
			}
			tick(mc, pearl.method_5667());
		} catch (RuntimeException error) {
			cancel("spawn processing failed");
			ElytraMaceClient.LOGGER.warn("Pearl Catch spawn processing failed", error);
		}
	}

	private static void tick(class_310 mc, java.util.UUID justSpawned) {
		tick(mc, justSpawned, null);
	}

	/**
	 * Only Distance Mode reacts to velocity updates, and only for the pearl whose spawn anchored
	 * the trajectory.
	 */
	public static void onProjectileVelocity(class_310 mc, int entityId) {
		if (requestedDistance <= 0 || request == null || distanceTrajectory == null || mc.field_1687 == null
				|| mc.field_1724 == null) return;
		class_1297 entity = mc.field_1687.method_8469(entityId);
		if (!(entity instanceof class_1684 pearl) || pearl.method_24921() != mc.field_1724
				|| !pearl.method_5667().equals(distanceTrajectoryId)) return;
		try {
			tick(mc, null, pearl.method_5667());
		} catch (RuntimeException error) {
			cancel("velocity update processing failed");
			ElytraMaceClient.LOGGER.warn("Pearl Catch velocity processing failed", error);
		}
	}

	/**
	 * Runs on every game tick and on spawn or velocity events. A request that no longer validates
	 * is cancelled with its own finish reason, or "context unavailable" when it gives none.
	 */
	private static void tick(class_310 mc, java.util.UUID justSpawned,
			java.util.UUID justVelocityUpdated) {
		if (request == null) return;
		class_746 player = mc.field_1724;
		if (!allowed(mc) || !request.validate(player, mc.field_1687, player.method_31548().method_67532(),
				player.field_6012, System.nanoTime(), sameHeldItems(player))) {
			cancel(request.finishReason() == null ? "context unavailable" : request.finishReason());
			return;
		}
		// Until a projectile is bound, only pearls passing plausiblePursuedPearl are offered to
		// observe. After that, every live owned pearl is offered, and observe chooses which id to
		// pursue.
		java.util.Map<java.util.UUID, class_1684> pearls = new HashMap<>();
		for (class_1297 entity : mc.field_1687.method_18112()) {
			if (entity instanceof class_1684 pearl && !pearl.method_31481() && pearl.method_5805()
					&& pearl.method_24921() == player
					&& (request.hasProjectile() || plausiblePursuedPearl(pearl))) {
				pearls.put(pearl.method_5667(), pearl);
			}
		}
		java.util.UUID id = request.observe(pearls.keySet());
		if (request.isFinished()) { cancel(request.finishReason()); return; }
		if (id == null) return;
		class_1684 pearl = pearls.get(id);
		// Counts as a spawn event only when this call carries that pearl's spawn id and its age is
		// still 0.
		boolean spawnEvent = id.equals(justSpawned) && pearl.field_6012 == 0;
		boolean velocityEvent = requestedDistance > 0 && id.equals(justVelocityUpdated);
		// Outside spawn or velocity events, nothing is fired until the request reports isReady.
		if (!spawnEvent && !velocityEvent && !request.isReady(player.field_6012)) return;
		WindSource wind = findWind(player);
		if (wind == null) { cancel("no ready wind charge"); return; }
		class_243 movement = observedMovement(player);
		class_243 inherit = new class_243(movement.field_1352, player.method_24828() ? 0.0 : movement.field_1351, movement.field_1350);
		class_243 origin = player.method_33571();
		long solveStarted = System.nanoTime();
		// For a spawn event the lead is measured from receipt. Otherwise received equals
		// solveStarted, which yields a lead of 1.
		long received = spawnEvent ? spawnReceived.getOrDefault(id, solveStarted) : solveStarted;
		long distanceReceived = spawnReceived.getOrDefault(id, solveStarted);
		boolean anchoredDistance = requestedDistance > 0 && distanceTrajectory != null
				&& id.equals(distanceTrajectoryId);
		PearlCatchPlanner.Vector observedVelocity = vector(pearl.method_18798());
		PearlCatchPlanner.Vector distancePosition = vector(pearl.method_73189());
		PearlCatchPlanner.Vector distanceVelocity = observedVelocity;
		int distanceAge = pearl.field_6012;
		// With an anchored trajectory, the solver uses the estimated position, velocity and
		// completed ticks instead of the entity's current fields.
		if (anchoredDistance) {
			PearlCatchTrajectory.State rawState = distanceTrajectory.observe(observedVelocity);
			// A velocity update that completes no tick adds nothing to solve from.
			if (rawState == null || velocityEvent && rawState.completedTicks() == 0) return;
			PearlCatchTrajectory.State state = distanceTrajectory.estimate(observedVelocity,
					distanceReceived, solveStarted, spawnEvent);
			if (state == null) return;
			distancePosition = state.position();
			distanceVelocity = state.velocity();
			distanceAge = state.completedTicks();
		}
		int spawnLead = spawnLead(received, solveStarted);
		// Pearl-path tolerance grows with the pearl's age plus the offset. Wind-path margin grows
		// with flight time, and the wind path also skips some entity kinds in clearEntities.
		PearlCatchPlanner.Paths paths = new PearlCatchPlanner.Paths() {
			@Override public boolean pearlClear(PearlCatchPlanner.Vector from,
					PearlCatchPlanner.Vector to, int ageOffset) {
				return clearSegment(mc.field_1687, player, vec(from), vec(to))
						&& clearEntities(mc.field_1687, player, pearl, vec(from), vec(to),
						tolerance(pearl.field_6012 + ageOffset), false);
			}
			@Override public boolean windClear(PearlCatchPlanner.Vector from,
					PearlCatchPlanner.Vector to, double flightTicks) {
				// For example, 5.2 flight ticks gives ceil 6 minus 1, which is 5, and tolerance(5)
				// is (5-2)/20 = 0.15.
				float margin = tolerance(Math.max(0, (int) Math.ceil(flightTicks) - 1));
				return clearSegment(mc.field_1687, player, vec(from), vec(to))
						&& clearEntities(mc.field_1687, player, pearl, vec(from), vec(to), margin, true);
			}
		};
		// Picks the Distance solver, the fresh-spawn solver with its lead, or the plain solver;
		// each uses a horizon of 20. The lead reaches the Distance solver only for an unanchored
		// spawn event.
		PearlCatchCollision.Shot solution = requestedDistance > 0
				? PearlCatchDistance.solve(distancePosition, distanceVelocity, vector(origin),
				vector(inherit), vector(throwOrigin), requestedDistance, distanceAge,
				anchoredDistance || !spawnEvent ? 0 : spawnLead, 20, paths)
				: spawnEvent ? PearlCatchCollision.solveFreshSpawn(vector(pearl.method_73189()),
				vector(pearl.method_18798()), vector(origin), vector(inherit), pearl.field_6012, spawnLead,
				20, paths)
				: PearlCatchCollision.solve(vector(pearl.method_73189()), vector(pearl.method_18798()),
				vector(origin), vector(inherit), pearl.field_6012, 20, paths);
		// Lead is measured again after solving, because solving itself takes time.
		int afterSolveLead = spawnLead(received, System.nanoTime());
		if (anchoredDistance) {
			PearlCatchTrajectory.State current = distanceTrajectory.estimate(observedVelocity,
					distanceReceived, System.nanoTime(), spawnEvent);
			if (current == null) return;
			// If the anchored estimate completed another tick during the solve, the shot is solved
			// again from the newer state with no lead.
			if (current.completedTicks() != distanceAge) {
				distanceAge = current.completedTicks();
				solution = PearlCatchDistance.solve(current.position(), current.velocity(),
						vector(origin), vector(inherit), vector(throwOrigin), requestedDistance,
						distanceAge, 0, 20, paths);
			}
		} else if (spawnEvent && afterSolveLead > spawnLead) {
			// Never retain a solution whose solve latency exceeded its stale bound.
			spawnLead = afterSolveLead;
			solution = requestedDistance > 0
					? PearlCatchDistance.solve(distancePosition, distanceVelocity, vector(origin),
					vector(inherit), vector(throwOrigin), requestedDistance, distanceAge, spawnLead,
					20, paths)
					: PearlCatchCollision.solveFreshSpawn(vector(pearl.method_73189()),
					vector(pearl.method_18798()), vector(origin), vector(inherit), pearl.field_6012, spawnLead,
					20, paths);
		}
		if (solution == null) return;
		// Recheck the timing right before the wind is used; a solution that went stale meanwhile is dropped.
		if (requestedDistance > 0) {
			long revalidateAt = System.nanoTime();
			int currentSpawnLead = spawnLead(received, revalidateAt);
			if (anchoredDistance) {
				PearlCatchTrajectory.State state = distanceTrajectory.estimate(observedVelocity,
						distanceReceived, revalidateAt, spawnEvent);
				if (state == null || state.completedTicks() != distanceAge) return;
			} else if (spawnEvent && currentSpawnLead > spawnLead) return;
		}
		// Commit only after every check has passed.
		if (spawnEvent || velocityEvent
				? !request.consumeAcknowledgedSpawn(player.field_6012) : !request.consume(player.field_6012)) return;
		reset();
		useWind(mc, player, wind, solution.direction());
	}

	/**
	 * One plus each whole 50 ms since receipt, capped at 20. For example, 120 ms gives 1+2 = 3,
	 * zero or negative elapsed time gives 1, and 2 s gives 41, capped to 20.
	 */
	private static int spawnLead(long received, long now) {
		return (int) Math.min(20L,
				1 + Math.max(0L, now - received) / 50_000_000L);
	}

	/**
	 * Every condition must hold: the mod enabled, the pearlCatch option on,
	 * InventoryHelper.canAct, a live player with method_7325 false, mc.field_1755 null,
	 * method_6115 false, field_7512 equal to field_7498, and an empty method_34255 stack.
	 */
	private static boolean allowed(class_310 mc) {
		return ElytraMaceClient.isEnabled() && ConfigManager.get().pearlCatch && InventoryHelper.canAct(mc)
				&& mc.field_1724.method_5805() && !mc.field_1724.method_7325() && mc.field_1755 == null
				&& !mc.field_1724.method_6115() && mc.field_1724.field_7512 == mc.field_1724.field_7498
				&& mc.field_1724.field_7498.method_34255().method_7960();
	}

	private static class_243 observedMovement(class_746 player) {
		// Displacement since the player's last recorded position.
		return player.method_73189().method_1023(player.field_6014, player.field_6036, player.field_5969);
	}

	/**
	 * The main hand may lose one item only when it is the pearl hand, and the pearl-hand stack may
	 * lose one item.
	 */
	private static boolean sameHeldItems(class_746 player) {
		boolean main = sameAfterThrow(originalMain, player.method_6047(), pearlHand == class_1268.field_5808);
		return main && sameAfterThrow(originalPearl, player.method_5998(pearlHand), true);
	}

	/**
	 * The count must match, or be one lower when consumption is allowed. Then either method_31577
	 * accepts both stacks, or the last item was used up. For example, a count of 1 becoming empty
	 * passes through the second clause.
	 */
	private static boolean sameAfterThrow(class_1799 before, class_1799 now, boolean consumedPearl) {
		int count = now.method_7947();
		if (count != before.method_7947() && (!consumedPearl || count != before.method_7947() - 1)) return false;
		return class_1799.method_31577(before, now) || consumedPearl && before.method_7947() == 1 && now.method_7960();
	}

	/**
	 * A pearl counts only within 32 blocks of the throw origin (1024 squared) and with a dot
	 * product against the throw velocity of at least -0.5, so pearls clearly behind the throw are
	 * skipped.
	 */
	private static boolean plausiblePursuedPearl(class_1684 pearl) {
		class_243 displacement = pearl.method_73189().method_1020(throwOrigin);
		return displacement.method_1027() <= 1024.0
				&& displacement.method_1026(throwVelocity) >= -0.5;
	}

	private record WindSource(class_1268 hand, int slot) {}

	/**
	 * The offhand is checked first, then hotbar slots 0 to 8; slot -1 marks the offhand source.
	 */
	private static WindSource findWind(class_746 player) {
		if (usableWind(player, player.method_6079())) return new WindSource(class_1268.field_5810, -1);
		for (int slot = 0; slot < 9; slot++) {
			if (usableWind(player, player.method_31548().method_5438(slot))) {
				return new WindSource(class_1268.field_5808, slot);
			}
		}
		return null;
	}

	private static boolean usableWind(class_746 player, class_1799 stack) {
		return stack.method_31574(class_1802.field_49098)
				&& !player.method_7357().method_7904(stack);
	}

	/**
	 * Saves the slot, a copy of the main-hand stack, and the rotation, then switches slots, aims,
	 * uses the charge and restores them. The inner finally clears internalUse and closes the batch
	 * even if the restore throws.
	 */
	private static void useWind(class_310 mc, class_746 player, WindSource wind,
			PearlCatchPlanner.Vector direction) {
		class_638 world = mc.field_1687;
		int previousSlot = player.method_31548().method_67532();
		class_1799 previousStack = player.method_6047().method_7972();
		float yaw = player.method_36454();
		float pitch = player.method_36455();
		ClientActionBatch.Scope packets = ClientActionBatch.begin(mc);
		try {
			internalUse = true;
			if (wind.hand == class_1268.field_5808) InventoryHelper.selectSlot(wind.slot);
			// Give up if the player, world or wind charge changed after selecting the slot.
			if (mc.field_1724 != player || mc.field_1687 != world || !allowed(mc)
					|| !usableWind(player, player.method_5998(wind.hand))) return;
			// Yaw is atan2(-x, z) and pitch is -atan2(y, horizontal length), both in degrees. For
			// example, (0,0,1) gives yaw 0 and pitch 0, and (0,1,0) gives pitch -90.
			player.method_36456((float) Math.toDegrees(Math.atan2(-direction.x(), direction.z())));
			player.method_36457((float) -Math.toDegrees(Math.atan2(direction.y(),
					Math.hypot(direction.x(), direction.z()))));
			class_1269 result = ItemHelperUse.call(() -> mc.field_1761.method_2919(player, wind.hand));
			if (result.method_23665()) player.method_6104(wind.hand);
		} finally {
			try {
				player.method_36456(yaw);
				player.method_36457(pitch);
				// The previous slot is restored only if the player and world are the same, allowed
				// still holds, the wind slot is still selected, and the previous slot's stack
				// matches its saved copy.
				if (wind.hand == class_1268.field_5808 && mc.field_1724 == player && mc.field_1687 == world && allowed(mc)
						&& player.method_31548().method_67532() == wind.slot
						&& previousStack.method_7947() == player.method_31548().method_5438(previousSlot).method_7947()
						&& class_1799.method_31577(previousStack,
						player.method_31548().method_5438(previousSlot))) {
					InventoryHelper.selectSlot(previousSlot);
				}
			} finally {
				internalUse = false;
				packets.close();
			}
		}
	}

	/**
	 * The raycast must miss. The segment is then sampled four times per block: a 2.3-block segment
	 * gives ceil 9.2 = 10 intervals, or 11 points, and each must pass the method_8316 check.
	 */
	private static boolean clearSegment(class_638 world, class_746 player, class_243 from, class_243 to) {
		if (world.method_61717(new class_3959(from, to, class_3959.class_3960.field_17558,
				class_3959.class_242.field_1348, player)).method_17783() != class_239.class_240.field_1333) return false;
		int samples = Math.max(1, (int) Math.ceil(from.method_1022(to) * 4.0));
		for (int i = 0; i <= samples; i++) {
			class_243 point = from.method_35590(to, i / (double) samples);
			if (!world.method_8316(class_2338.method_49638(point)).method_15769()) return false;
		}
		return true;
	}

	/**
	 * Zero up to age 2, then 0.05 per tick, capped at 0.3 from age 8; for example, age 5 gives
	 * 0.15.
	 */
	private static float tolerance(int age) {
		return Math.max(0.0F, Math.min(0.3F,
				(age - 2) / 20.0F));
	}

	/**
	 * Candidates come from the segment box grown by 1, excluding the pearl itself. The path fails
	 * if the start point lies inside a candidate's grown box or the segment intersects that box.
	 */
	private static boolean clearEntities(class_638 world, class_746 player, class_1684 pearl,
			class_243 from, class_243 to, float margin, boolean windPath) {
		for (class_1297 other : world.method_8333(player,
				new class_238(from, to).method_1014(1.0), entity -> entity != pearl
						&& !entity.method_31481() && !entity.method_7325() && !player.method_5794(entity)
						&& entity.method_49108())) {
			if (windPath && (other instanceof class_9236
					|| other.method_5864() == class_1299.field_6110 || other.field_5960)) continue;
			class_238 target = other.method_5829().method_1014(margin);
			if (target.method_1006(from) || target.method_992(from, to).isPresent()) return false;
		}
		return true;
	}

	private static PearlCatchPlanner.Vector vector(class_243 v) {
		return new PearlCatchPlanner.Vector(v.field_1352, v.field_1351, v.field_1350);
	}

	private static class_243 vec(PearlCatchPlanner.Vector v) {
		return new class_243(v.x(), v.y(), v.z());
	}

	/**
	 * Every cancel path ends in a full reset, whatever the reason.
	 */
	private static void cancel(String reason) {
		// The reason is not logged.
		reset();
	}

	/**
	 * The prepared batch is closed before its reference is dropped, and the spawn receipt times
	 * are cleared along with the request.
	 */
	public static void reset() {
		if (preparedPackets != null) { preparedPackets.close(); preparedPackets = null; }
		request = null;
		preparedLaunch = null;
		distanceTrajectory = null;
		distanceTrajectoryId = null;
		originalMain = class_1799.field_8037;
		originalPearl = class_1799.field_8037;
		pearlHand = null;
		throwOrigin = class_243.field_1353;
		throwVelocity = class_243.field_1353;
		requestedDistance = 0;
		spawnReceived.clear();
	}
}
