// Stand-in for the client world (Minecraft 1.21.11 ClientWorld), not the real game.
// Entities by id, plus a floor and sets of solid and water blocks for raycasts and collisions.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class class_638 extends class_1937 {
    private static final class_7699 FEATURES = new class_7699();
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    /** Harness: full solid blocks, water blocks, and a floor: every block below floorTop is solid. */
    public final Set<class_2338> solidBlocks = new HashSet<>();
    public final Set<class_2338> waterBlocks = new HashSet<>();
    public int floorTop = Integer.MIN_VALUE;

    public class_638() {}

    public void addEntity(class_1297 entity) {
        entity.world = this;
        entities.put(entity.id, entity);
    }

    public void removeEntity(int id) {
        class_1297 entity = entities.remove(id);
        if (entity != null) entity.removed = true;
    }

    /** Each entity's tick: age, previous position, item use, cooldowns. */
    public void tickEntities() {
        for (class_1297 entity : List.copyOf(entities.values())) entity.tick();
    }

    public Iterable<class_1297> entities() { return List.copyOf(entities.values()); }

    public Iterable<class_1297> method_18112() { return entities(); }

    public class_1297 method_8469(int id) { return entities.get(id); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (type.isInstance(e) && e.method_5829().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (e != except && e.method_5829().intersects(box) && predicate.test(e)) found.add(e);
        return found;
    }

    /** The first solid block (or, with fluid handling ANY, water) on the segment; a miss at its end otherwise. */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.start, to = context.end;
        class_3965 best = class_3965.missed(to);
        double bestDistance = Double.POSITIVE_INFINITY;
        for (Map.Entry<class_238, class_2338> block : blocks(new class_238(from, to), context.fluid == class_3959.class_242.field_1347).entrySet()) {
            class_238 box = block.getKey();
            class_243 hit = box.method_1006(from) ? from : box.method_992(from, to).orElse(null);
            if (hit != null && from.method_1025(hit) < bestDistance) {
                bestDistance = from.method_1025(hit);
                best = new class_3965(hit, block.getValue() != null ? block.getValue()
                        : new class_2338((int) Math.floor(hit.field_1352), floorTop - 1, (int) Math.floor(hit.field_1350)), false);
            }
        }
        return best;
    }

    public class_3965 method_61717(class_3959 context) { return method_17742(context); }

    public Iterable<class_265> method_20812(class_1297 entity, class_238 box) {
        List<class_265> shapes = new ArrayList<>();
        for (class_238 block : blocks(box, false).keySet()) if (block.intersects(box)) shapes.add(new class_265(block));
        return shapes;
    }

    public boolean method_18026(class_238 box) { return !method_20812(null, box).iterator().hasNext(); }

    public class_3610 method_8316(class_2338 pos) { return new class_3610(!waterBlocks.contains(pos)); }

    public class_7699 method_45162() { return FEATURES; }

    /** The block boxes near the area with their positions; the floor's part under the area has none. */
    private Map<class_238, class_2338> blocks(class_238 area, boolean water) {
        Map<class_238, class_2338> boxes = new LinkedHashMap<>();
        List<class_2338> positions = new ArrayList<>(solidBlocks);
        if (water) positions.addAll(waterBlocks);
        for (class_2338 p : positions) {
            class_238 box = new class_238(p.x(), p.y(), p.z(), p.x() + 1, p.y() + 1, p.z() + 1);
            if (box.method_1014(1.0E-7).intersects(area)) boxes.put(box, p);
        }
        if (area.field_1322 <= floorTop)
            boxes.put(new class_238(area.field_1323 - 1, Math.min(area.field_1322, floorTop) - 1, area.field_1321 - 1,
                    area.field_1320 + 1, floorTop, area.field_1324 + 1), null);
        return boxes;
    }
}
