/*
 * Provides an editor screen for the hitbox expansion value: a slider edits cfg.hitboxSize while a
 * 3D preview shows a player model with a standard box, an expanded box and an eye-height marker.
 * method_25426 lays out the panel and widgets and creates a preview player once. Each frame
 * renderPixels draws the panel and metrics, and drawModel extracts a render state, stores it in
 * previewState and submits it. preparePreviewCamera and submitPreviewBoxes act only when handed
 * that same state object, which keeps their camera and boxes off other entities. Dragging with the
 * left button inside the scene changes a yaw shared by every instance.
 */
package com.welvobex.screen;

import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_10366;
import net.minecraft.class_1068;
import net.minecraft.class_11252;
import net.minecraft.class_11286;
import net.minecraft.class_11909;
import net.minecraft.class_12249;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_745;
import net.minecraft.class_8685;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Extends PixelMenuScreen, so clicks, drags and drawing arrive through the *Pixels hooks in pixel
 * coordinates.
 */
public class HitboxPreviewScreen extends PixelMenuScreen {
	// Player height and eye height in blocks.
	private static final double MODEL_HEIGHT = 1.8;
	private static final double MODEL_EYE_HEIGHT = 1.62;
    private final class_437 parent;
    private final ModConfig cfg = ConfigManager.get();

	// Half-width the camera distance is fitted to.
	private static final double MAX_HALF_W = 1.3;

    /**
     * Created once per screen instance and kept across re-inits. It stays null when there is no
     * world, and renderScene then shows a placeholder.
     */
    private class_745 steve;
	private class_10017 previewState;
	private class_11286 previewProjection;

    private static final int STANDARD_COLOR = 0xFFFFC65C; // warm gold for the base box
    private static final int EXPANDED_COLOR = 0xFF60E5F5; // soft cyan for the result
    /**
     * Static, so the angle survives closing and reopening the screen.
     */
    private static double yawDeg = 35.0;           // shared rotation across opens
    private boolean rotating = false;
    private int panelX, panelY, panelW, panelH;
    private int sceneX, sceneY, sceneW, sceneH, controlsX, controlsW;
    private final MenuSettings.MenuConfig editorModel = MenuSettings.MenuConfig.createBuilder()
            .save(ConfigManager::save).build();

    public HitboxPreviewScreen(class_437 parent) {
        super(MenuLang.t("Ширина хитбокса", "Hitbox width"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        if (steve == null && field_22787 != null && field_22787.field_1687 != null)
        {
            // A random UUID avoids tying the preview entity to a real profile. The anonymous
            // subclass fixes the value returned by method_52814.
            steve = new class_745(field_22787.field_1687, new GameProfile(
                    UUID.randomUUID(), "Steve")) {
                @Override public class_8685 method_52814() { return class_1068.method_62620(); }
            };
        }

        usePixelSize();
		method_37067();
		// Example: at width 1280 the panel is 900 wide at x=190, controls are 246 wide at x=824,
		// and the scene is x=208, 596 wide.
		panelW = Math.min(900, field_22789 - 40);
		panelH = Math.min(610, field_22790 - 90);
		panelX = (field_22789 - panelW) / 2; panelY = (field_22790 - panelH) / 2;
		controlsW = Math.min(246, panelW / 3);
		controlsX = panelX + panelW - controlsW - 20;
		sceneX = panelX + 18; sceneY = panelY + 65;
		sceneW = controlsX - sceneX - 20; sceneH = panelH - 85;

        MenuSettings.Option<Integer> widthOption = MenuSettings.Option.<Integer>createBuilder()
                        .name(MenuLang.t("Расширение", "Expansion"))
                        .binding(30, () -> cfg.hitboxSize, value -> cfg.hitboxSize = value)
                        .controller(o -> MenuSettings.IntegerSliderControllerBuilder.create(o).range(5, 100).step(1)
                                .valueFormatter(value -> class_2561.method_43470(
                                        String.format(Locale.ROOT, "+%.2f", value / 100.0))))
                        .build();
        // Placed near the top of the controls column, beside the scene preview.
        method_37063(new InlineSettingWidget(controlsX, sceneY + 48, controlsW, widthOption, editorModel, this));
		method_37063(new ModuleMenuWidgets.Action(controlsX, sceneY + 270, controlsW, 36,
				MenuLang.t("Сбросить ракурс", "Reset view"), false, () -> false,
				button -> yawDeg = 35.0).clicks(button -> button == 0));
		method_37063(new ModuleMenuWidgets.Action(controlsX, panelY + panelH - 56, controlsW, 36,
				MenuLang.t("Готово", "Done"), false, () -> false, button -> method_25419())
				.clicks(button -> button == 0));
    }

    @Override
    protected void renderPixels(class_332 ctx, int mouseX, int mouseY, float delta) {
		ModuleMenuWidgets.panel(ctx, panelX, panelY, panelW, panelH);
		ModuleMenuWidgets.header(ctx, MenuLang.t("Настройка хитбокса", "Hitbox settings"),
				panelX, panelY, panelW, false);
		ModuleMenuWidgets.round(ctx, sceneX, sceneY, sceneW, sceneH, 14, 0x30101A23);
		ModuleMenuWidgets.outline(ctx, sceneX, sceneY, sceneW, sceneH, 14, 0x30A2BBC6);
		ModuleMenuWidgets.alignedText(ctx, MenuLang.t("Предпросмотр", "Preview"), sceneX + 18, sceneY + 10,
				sceneW - 36, 25, .56f, 0xCCD3E3EA, false);
		ModuleMenuWidgets.alignedText(ctx, MenuLang.t("Параметры", "Parameters"), controlsX, sceneY + 6, controlsW, 26, .64f, 0xFFF0F5F8, false);
		metric(ctx, MenuLang.t("Стандартная ширина", "Standard width"), "0.60", controlsX, sceneY + 129, STANDARD_COLOR);
		// Full width is 0.6 + 2·(size/100), written as size/50. Size 30 gives 1.20.
		metric(ctx, MenuLang.t("Итоговая ширина", "Expanded width"),
				String.format(Locale.ROOT, "%.2f", 0.6 + cfg.hitboxSize / 50.0), controlsX, sceneY + 194, EXPANDED_COLOR);
		ModuleMenuWidgets.alignedText(ctx, MenuLang.t("ЛКМ + движение мыши - вращение", "Drag with LMB to rotate"),
				sceneX + 18, sceneY + sceneH - 35, sceneW - 36, 25, .52f, 0xB0CBDAE2, true);
        // Children are drawn after the scene so the widgets sit on top of the preview.
        renderScene(ctx);
        renderChildren(ctx, mouseX, mouseY, delta);
    }

	private void metric(class_332 ctx, class_2561 label, String value, int x, int y, int color) {
		ModuleMenuWidgets.round(ctx, x, y, controlsW, 54, 8, 0x20213140);
		ModuleMenuWidgets.round(ctx, x + 10, y + 11, 8, 8, 3, color);
		ModuleMenuWidgets.alignedText(ctx, label, x + 24, y + 2, controlsW - 34, 23, .51f, 0xD8E0EBF0, false);
		ModuleMenuWidgets.alignedText(ctx, class_2561.method_43470(value), x + 10, y + 25,
				controlsW - 20, 24, .64f, 0xFF000000 | color & 0xFFFFFF, false);
	}

    private void renderScene(class_332 ctx) {
		int sceneTop = sceneY + 42;
		int sceneBottom = sceneY + sceneH - 48;
        // method_44379 gets the scene rectangle inset 2px horizontally and between the title and
        // hint rows. Both branches end at the matching method_44380.
        ctx.method_44379(sceneX + 2, sceneTop, sceneX + sceneW - 2, sceneBottom);
		if (steve != null) drawModel(ctx, sceneTop, sceneBottom);
		else ModuleMenuWidgets.alignedText(ctx, MenuLang.t("Предпросмотр доступен в мире",
				"Enter a world to preview"), sceneX + 18, sceneTop, sceneW - 36,
				sceneBottom - sceneTop, .60f, 0xCCD5E4EA, true);
        ctx.method_44380();
    }

    @Override
    protected boolean clickPixels(class_11909 click, boolean doubled) {
        // Widgets get the click first; rotation starts only for a left click that no widget
        // consumed and that lands inside the scene.
        if (super.clickPixels(click, doubled)) return true;
        if (click.method_74245() == 0 && click.comp_4798() >= sceneX && click.comp_4798() < sceneX + sceneW
                && click.comp_4799() >= sceneY && click.comp_4799() < sceneY + sceneH) {
            rotating = true; return true;
        }
        return false;
    }

    @Override
    protected boolean dragPixels(class_11909 click, double dx, double dy) {
        if (rotating) {
            // 0.4 degrees per pixel, with the sign inverted. % keeps the angle within (-360, 360).
            yawDeg = (yawDeg - dx * 0.4) % 360;
            return true;
        }
        return super.dragPixels(click, dx, dy);
    }

    @Override
    protected boolean releasePixels(class_11909 click) {
        // Consumes the release that ends a rotation drag so widgets don't also react to it.
        if (rotating) { rotating = false;
            return true;
        }
        return super.releasePixels(click);
    }

    private void drawModel(class_332 ctx, int sceneTop, int sceneBottom) {
		class_898 manager = field_22787.method_1561();
        class_897 renderer = manager.method_3953(steve);
        // A fresh state is extracted every frame. The following assignments overwrite several of
        // its fields before it is submitted.
        class_10017 state = renderer.method_62425(steve, 1.0F);
        state.field_61820 = 0xF000F0;
		state.field_61823.clear();
		state.field_61821 = 0;
        state.field_53337 = null;
        state.field_53338 = null;
        if (state instanceof class_10042 living) {
            living.field_53446 = 0;
            living.field_53447 = 0;
			living.field_53448 = 0;
			// Divides the two fields by field_53453 and then sets it to 1, so their values are
			// rescaled to a factor of 1.
			living.field_53329 /= living.field_53453;
			living.field_53330 /= living.field_53453;
			living.field_53453 = 1.0F;
		}
		// Stored so the camera and box callbacks can recognise this exact state by identity.
		previewState = state;
        Vector3f translation = new Vector3f();
        Quaternionf rotation = new Quaternionf().rotateY((float) Math.toRadians(-yawDeg));
		// Scene bounds are in pixels, and method_70856 takes them divided by pixelScale. At scale
		// 2, x=210 becomes 105.
		float gui = (float) pixelScale();
        ctx.method_70856(state, 1.0F, translation, rotation, new Quaternionf(),
				Math.round((sceneX + 2) / gui), Math.round(sceneTop / gui),
				Math.round((sceneX + sceneW - 2) / gui), Math.round(sceneBottom / gui));
    }

	public boolean preparePreviewCamera(class_11252 state, class_4587 matrices) {
		// Returns false for any other state so the caller keeps its default camera.
		if (state.comp_4134() != previewState) return false;
		// Math.max(1, …) guards a zero-height region from dividing by zero.
		float aspect = (float) (state.comp_4124() - state.comp_4122())
				/ Math.max(1, state.comp_4125() - state.comp_4123());
		float fov = (float) Math.toRadians(42.0);
		float tangent = (float) Math.tan(Math.toRadians(42.0) / 2);
		// The diagonal sees the corners, so every rotation fits.  Using 88% of
		// what this aspect can show keeps the 3D box visibly away from the frame.
		float farthest = (float) (MAX_HALF_W * Math.sqrt(2.0));
		// Distance grows as the aspect narrows, with a floor of 5.3. farthest is about 1.838 and
		// tan 21° about 0.384. At aspect 1.0: 1.838·√(1 + 1/0.3378²) ≈ 5.74. At aspect 1.5 the
		// formula gives about 4.07, so 5.3 is used.
		float distance = Math.max(5.3f,
				farthest * (float) Math.sqrt(1 + 1 / Math.pow(aspect * tangent * .88, 2.0)));
		Matrix4f projection = new Matrix4f().setPerspective(fov, aspect, .05f, 64);
		// Shift the projection centre vertically.
		projection.m21(-.72f / (distance * tangent));
		// Created lazily and reused every frame; method_25432 closes it.
		if (previewProjection == null) previewProjection = new class_11286("Mace Helper hitbox preview");
		RenderSystem.setProjectionMatrix(previewProjection.method_71123(projection),
				class_10366.field_54953);
		matrices.method_34426();
		matrices.method_22904(0, -MODEL_EYE_HEIGHT, -distance); // eye level at camera height
		return true;
	}

	@Override
	public void method_25432() {
		if (previewProjection != null) { previewProjection.close(); previewProjection = null; }
		super.method_25432();
	}

	/**
	 * Box sizes are half-widths around the model origin. Size 30 gives 0.30 + 0.30 = 0.60, i.e. a
	 * full width of 1.20, matching the metric.
	 */
	public void submitPreviewBoxes(class_10017 state, class_4587 matrices) {
		if (state != previewState) return;
		float expanded = cfg.hitboxSize / 100f;
		field_22787.field_1773.method_72911().method_73003().method_73483(matrices,
				class_12249.method_76015(), (pose, consumer) -> {
					// Standard box, expanded box and a flat eye-height marker.
					box(pose, consumer, .30f, 0, 1.8f, STANDARD_COLOR, 2.4f);
					box(pose, consumer, .30f + expanded, 0, 1.8f, EXPANDED_COLOR, 3.2f);
					// minY equals maxY here, so the four vertical edges have zero length and box
					// skips them.
					box(pose, consumer, .30f, 1.62f, 1.62f, 0xFFFF8982, 2.0f);
		});
	}

	/**
	 * Each pair links two corners whose index differs in one bit, giving the 12 edges of a box.
	 */
	private static final int[][] EDGES = {
			{0, 1}, {1, 3}, {3, 2}, {2, 0}, {4, 5}, {5, 7}, {7, 6}, {6, 4}, {0, 4}, {1, 5}, {3, 7}, {2, 6}
	}; // corner bits: 1 = +X, 2 = +Z, 4 = maxY.

	private static void box(class_4587.class_4665 pose, class_4588 vertices,
			float radius, float minY, float maxY, int color, float width) {
		for (int[] edge : EDGES) {
			int a = edge[0], b = edge[1];
			float ax = (a & 1) == 0 ? -radius : radius, ay = (a & 4) == 0 ? minY : maxY,
					az = (a & 2) == 0 ? -radius : radius;
			float bx = (b & 1) == 0 ? -radius : radius, by = (b & 4) == 0 ? minY : maxY,
					bz = (b & 2) == 0 ? -radius : radius;
			Vector3f normal = new Vector3f(bx - ax, by - ay, bz - az);
			// Skips degenerate edges, whose direction cannot be normalised, such as the flat eye
			// marker's verticals.
			if (normal.lengthSquared() < 1e-5f) continue;
			normal.normalize();
			// Each edge becomes two vertices carrying the colour, the normalised edge direction
			// and the line width.
			vertices.method_56824(pose, ax, ay, az).method_39415(color).method_61959(pose, normal).method_75298(width);
			vertices.method_56824(pose, bx, by, bz).method_39415(color).method_61959(pose, normal).method_75298(width);
		}
	}

    @Override
	public void method_25419() { ConfigManager.save(); field_22787.method_1507(parent); }
}
