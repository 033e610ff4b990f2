package com.welvobex.screen;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;
import com.welvobex.core.DiveDash;
import com.welvobex.core.HotbarSorter;
import com.welvobex.core.Lang;
import com.welvobex.core.Messenger;
import com.welvobex.hud.HudPreferences;

import java.math.BigDecimal;
import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * The mod's config screen, defined as a {@link MenuSettings} model.
 */
public final class ElytraMaceConfigScreen {
    private ElytraMaceConfigScreen() {
    }

    public static class_437 create(class_437 parent) {
        return model().generateScreen(parent);
    }

    static MenuSettings.MenuConfig model() {
        ModConfig cfg = ConfigManager.get();

        MenuSettings.Option<Integer> sectorAngle = MenuSettings.Option.<Integer>createBuilder().nested()
                .name(MenuLang.t("Угол сектора", "Sector angle"))
                .description(desc("Настраивает ширину сектора атаки.", "Adjusts the width of the attack sector."))
                .binding(90, () -> cfg.attackSectorAngle, v -> cfg.attackSectorAngle = v)
                .controller(opt -> MenuSettings.IntegerSliderControllerBuilder.create(opt).range(30, 180).step(5)
                        .valueFormatter(v -> class_2561.method_43470(v + "\u00b0")))
                .available(cfg.attackSector).instant(true).build();

        MenuSettings.Option<Boolean> sectorToggle = MenuSettings.Option.<Boolean>createBuilder()
                .name(MenuLang.t("Сектор атаки", "Attack Sector"))
                .description(desc("Аналог Kill Aura в секторе перед тобой. Без автоатаки удар выполняется по ЛКМ.",
                        "Aura-style targeting in a forward sector. With Auto Attack off, attack with LMB."))
                .binding(false, () -> cfg.attackSector, v -> cfg.attackSector = v)
                .controller(ElytraMaceConfigScreen::yesNo)
                .instant(true)
                .listener((opt, value) -> sectorAngle.setAvailable(value))
                .build();

        MenuSettings.Option<Boolean> automaticAttack = MenuSettings.Option.<Boolean>createBuilder()
                .name(MenuLang.t("Авто атака", "Auto Attack"))
                .description(desc("Автоматически атакует подходящую цель.", "Automatically attacks a valid target."))
                .binding(false, () -> cfg.autoAttack, v -> cfg.autoAttack = v)
                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build();

        MenuSettings.Option<Integer> pearlDistanceOpt = MenuSettings.Option.<Integer>createBuilder().nested()
                .name(MenuLang.t("Минимальная дистанция перла", "Minimum pearl distance"))
                .description(desc("Задаёт минимальное расстояние до перехвата перла.",
                        "Sets the minimum distance before intercepting the pearl."))
                .binding(8, () -> cfg.pearlCatchDistance, v -> cfg.pearlCatchDistance = v)
                .controller(opt -> MenuSettings.IntegerSliderControllerBuilder.create(opt).range(4, 12).step(1)
                        .valueFormatter(v -> MenuLang.t(v + " блоков", v + " blocks")))
                .available(cfg.pearlCatchMode == ModConfig.PearlCatchMode.DISTANCE).instant(true).build();

        MenuSettings.Option<Integer> smashFallOpt = MenuSettings.Option.<Integer>createBuilder().nested()
                .name(MenuLang.t("Высота падения", "Fall Height"))
                .description(desc("Имитируемая высота падения для усиления удара.",
                        "Simulated fall height used to boost the strike."))
                .binding(5, () -> cfg.smashFall, v -> cfg.smashFall = v)
                .controller(opt -> MenuSettings.IntegerSliderControllerBuilder.create(opt).range(0, 255).step(1)
                        .valueFormatter(v -> MenuLang.t(v + " бл.", v + (v == 1 ? " block" : " blocks"))))
                .available(cfg.smashSpoof).build();

        MenuSettings.ButtonOption hitboxSizeOpt = MenuSettings.ButtonOption.createBuilder().nested()
                .name(MenuLang.t("Ширина хитбокса", "Hitbox width"))
                .description(desc("Настраивает расширение хитбоксов с предпросмотром.",
                        "Adjusts hitbox expansion with a visual preview."))
                .opensScreen().text(MenuLang.t("Открыть", "Open"))
                .action((screen, opt) -> class_310.method_1551().method_1507(new HitboxPreviewScreen(screen)))
                .available(cfg.hitboxExpand).build();

        MenuSettings.ConfigCategory mainCat = MenuSettings.ConfigCategory.createBuilder()
                .name(MenuLang.t("Настройки", "Settings"))
                .group(MenuSettings.OptionGroup.createBuilder()
                        .name(MenuLang.t("Основные", "General"))
                        .description(desc("Включи нужную технику в её окне. Хотбар и пары свапа настраиваются отдельно для каждой техники.",
                                "Enable a technique in its own window. Each technique has its own hotbar and swap pairs."))
                        .option(MenuSettings.Option.<ModConfig.TargetFilter>createBuilder()
                                .name(MenuLang.t("Фильтр", "Filter"))
                                .description(desc("Определяет, кого мод может атаковать.", "Determines which targets the mod can attack."))
                                .binding(ModConfig.TargetFilter.BOTH, () -> cfg.targetFilter, v -> cfg.targetFilter = v)
                                .controller(opt -> MenuSettings.EnumControllerBuilder.create(opt)
                                        .enumClass(ModConfig.TargetFilter.class)
                                        .valueFormatter(f -> class_2561.method_43470(filterLabel(f))))
                                .build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Проверка препятствий", "Obstacle Check"))
                                .description(desc("Исключает цели, скрытые за блоками.", "Excludes targets hidden behind blocks."))
                                .binding(true, () -> cfg.checkObstruction, v -> cfg.checkObstruction = v)
                                .controller(ElytraMaceConfigScreen::yesNo).build())
                        .option(MenuSettings.Option.<Integer>createBuilder()
                                .name(MenuLang.t("Скорость свапа", "Swap Delay"))
                                .description(desc("Задаёт задержку между действиями с инвентарём.", "Sets the delay between inventory actions."))
                                .binding(50, () -> cfg.swapDelayMs, v -> cfg.swapDelayMs = v)
                                .controller(opt -> MenuSettings.IntegerSliderControllerBuilder.create(opt).range(0, 300).step(5)
                                        .valueFormatter(v -> MenuLang.t(v + " мс", v + " ms")))
                                .build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Предупреждение о поломке", "Durability Warning"))
                                .description(desc("Предупреждает о низкой прочности экипировки.", "Warns when equipment durability is low."))
                                .binding(true, () -> cfg.breakWarning, v -> cfg.breakWarning = v)
                                .controller(ElytraMaceConfigScreen::yesNo).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Случайный разброс таймингов", "Randomized Timings"))
                                .description(desc("Добавляет небольшие случайные изменения таймингов.", "Adds slight random variations to action timings."))
                                .binding(false, () -> cfg.randomizeTiming, v -> cfg.randomizeTiming = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Числа урона", "Damage Numbers"))
                                .description(desc("Показывает потерю здоровья атакованной цели возле прицела.", "Shows the attacked target's health loss near the crosshair."))
                                .binding(true,
                                        () -> HudPreferences.get().damageNumbers,
                                        v -> { HudPreferences.get().damageNumbers = v; HudPreferences.save(); })
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(class_2561.method_43470("HUD"))
                                .description(desc("Показывает режим боя и буст. ПКМ - настройки.",
                                        "Shows combat mode and boost. RMB - settings."))
                                .binding(true,
                                        () -> HudPreferences.get().enabled,
                                        v -> { HudPreferences.get().enabled = v; HudPreferences.save(); })
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true)
                                .settingsScreen(screen -> class_310.method_1551().method_1507(new HudEditorScreen(screen)))
                                .build())
                        .build())
                .build();

        MenuSettings.ConfigCategory functionsCat = MenuSettings.ConfigCategory.createBuilder()
                .name(MenuLang.t("Функции", "Features"))
                .group(MenuSettings.OptionGroup.createBuilder()
                        .name(MenuLang.t("Общие помощники", "Shared helpers"))
                        .description(desc("Общие функции для обоих режимов. Включаются независимо друг от друга.",
                                "Shared helpers for both modes. Each helper has its own switch."))
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Пробитие щита", "Stun Slam"))
                                .description(desc("Пробивает щит противника перед ударом булавой.", "Breaks through the target's shield before a mace strike."))
                                .binding(false, () -> cfg.axeMode, v -> cfg.axeMode = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Рывок вниз", "Dive Dash"))
                                .description(desc("Делает рывок вниз по направлению взгляда.", "Dashes downward in the direction you are looking."))
                                .binding(false, () -> cfg.diveDashEnabled, v -> cfg.diveDashEnabled = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true)
                                .actionBinding(() -> DiveDash.activate(class_310.method_1551()))
                                .build())
                        .option(MenuSettings.Option.<Integer>createBuilder().nested()
                                .name(MenuLang.t("Скорость рывка", "Dash speed"))
                                .description(desc("Задаёт скорость рывка.", "Sets the dash speed."))
                                .binding(30, () -> cfg.diveDashSpeed, v -> cfg.diveDashSpeed = v)
                                .controller(opt -> MenuSettings.IntegerSliderControllerBuilder.create(opt).range(10, 50).step(1)
                                        .valueFormatter(v -> MenuLang.t(String.format(Locale.ROOT, "%.1f бл./тик", v / 10.0), String.format(Locale.ROOT, "%.1f blocks/tick", v / 10.0))))
                                .instant(true)
                                .build())
                        .option(MenuSettings.Option.<Integer>createBuilder().nested()
                                .name(MenuLang.t("Перезарядка рывка", "Dash cooldown"))
                                .description(desc("Задаёт интервал между рывками в секундах с шагом 0,05 с.",
                                        "Sets the interval between dashes in seconds, in 0.05 s steps."))
                                .binding(1000,
                                        () -> (int) Math.round(cfg.diveDashCooldownMs),
                                        v -> cfg.diveDashCooldownMs = v)
                                .controller(opt -> MenuSettings.IntegerSliderControllerBuilder.create(opt).range(0, 5000).step(50)
                                        .valueFormatter(v -> {
                                            String seconds = BigDecimal.valueOf(v, 3)
                                                    .stripTrailingZeros().toPlainString();
                                            return MenuLang.t(seconds.replace('.', ',') + " с", seconds + " s");
                                        }))
                                .instant(true)
                                .build())
                        .option(MenuSettings.Option.<Boolean>createBuilder().nested()
                                .name(MenuLang.t("Повтор при удержании", "Repeat while held"))
                                .description(desc("Повторяет рывок при удержании бинда с выбранным интервалом.",
                                        "Repeats the dash while holding its use key, at the chosen interval."))
                                .binding(false, () -> cfg.diveDashRepeat, v -> cfg.diveDashRepeat = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true)
                                .build())
                        .option(automaticAttack)
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Авто раскрытие элитр", "Auto Open Elytra"))
                                .description(desc("Раскрывает элитры при использовании фейерверка в воздухе.", "Opens your elytra when using a firework in mid-air."))
                                .binding(false, () -> cfg.autoGlide, v -> cfg.autoGlide = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Отбивание ветра", "Wind Deflect"))
                                .description(desc("Автоматически отбивает чужие заряды ветра вокруг тебя в пределах удара.",
                                        "Automatically deflects foreign wind charges around you within melee range."))
                                .binding(false, () -> cfg.windDeflect, v -> cfg.windDeflect = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Перл кетч", "Pearl Catch"))
                                .description(desc("Перехватывает твой эндер-перл зарядом ветра.", "Intercepts your ender pearl with a wind charge."))
                                .binding(false, () -> cfg.pearlCatch, v -> cfg.pearlCatch = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<ModConfig.PearlCatchMode>createBuilder().nested()
                                .name(MenuLang.t("Режим перл кетча", "Pearl Catch mode"))
                                .description(desc("Выбирает быстрый перехват или перехват по дистанции.", "Chooses fast or distance-based interception."))
                                .binding(ModConfig.PearlCatchMode.FAST, () -> cfg.pearlCatchMode, v -> cfg.pearlCatchMode = v)
                                .controller(opt -> MenuSettings.EnumControllerBuilder.create(opt)
                                        .enumClass(ModConfig.PearlCatchMode.class)
                                        .valueFormatter(v -> v == ModConfig.PearlCatchMode.FAST
                                                ? MenuLang.t("Быстрый", "Fast")
                                                : MenuLang.t("По дистанции", "Distance")))
                                .listener((opt, v) -> pearlDistanceOpt.setAvailable(v == ModConfig.PearlCatchMode.DISTANCE))
                                .instant(true)
                                .build())
                        .option(pearlDistanceOpt)
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Перл буст", "Pearl Boost"))
                                .description(desc("Бросает заряд ветра после приземления твоего перла на землю.", "Throws a wind charge after your pearl lands on the ground."))
                                .binding(false, () -> cfg.pearlBoost, v -> cfg.pearlBoost = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Элитра пот", "Elytra Potion"))
                                .description(desc("Помогает получить эффект брошенного зелья в полёте.",
                                        "Helps you receive a thrown potion's effect mid-flight."))
                                .binding(false, () -> cfg.elytraPot, v -> cfg.elytraPot = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .build())
                .group(MenuSettings.OptionGroup.createBuilder()
                        .name(MenuLang.t("Сомнительные помощники", "Dubious helpers"))
                        .description(desc("Настройки урона смэш-атаки булавы.", "Mace smash damage settings."))
                        .option(sectorToggle)
                        .option(sectorAngle)
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Мейс-ваншот", "Mace One-Shot"))
                                .description(desc("Усиливает удар булавой. Ползунок - имитируемая высота падения в блоках. Допустимая высота зависит от сервера.",
                                        "Increases mace damage. The slider sets the simulated fall height in blocks. Accepted heights vary by server."))
                                .binding(false, () -> cfg.smashSpoof, v -> cfg.smashSpoof = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true)
                                .listener((opt, val) -> smashFallOpt.setAvailable(val))
                                .build())
                        .option(smashFallOpt)
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Увеличение хитбокса", "Hitbox expansion"))
                                .description(desc("Расширяет хитбоксы целей для более удобного попадания.", "Expands target hitboxes for easier hits."))
                                .binding(false, () -> cfg.hitboxExpand, v -> cfg.hitboxExpand = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true)
                                .listener((opt, val) -> hitboxSizeOpt.setAvailable(val))
                                .build())
                        .option(hitboxSizeOpt)
                        .build())
                .group(MenuSettings.OptionGroup.createBuilder()
                        .name(MenuLang.t("Голод", "Hunger"))
                        .description(desc("Расход голода и автоматическое поедание еды.", "Hunger consumption and automatic food use."))
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Анти голод", "Anti Hunger"))
                                .description(desc("Снижает расход голода при беге.", "Reduces hunger consumption while sprinting."))
                                .binding(false, () -> cfg.antiHunger, v -> cfg.antiHunger = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .option(MenuSettings.Option.<Boolean>createBuilder()
                                .name(MenuLang.t("Авто поедание", "Auto Eat"))
                                .description(desc("Автоматически ест, когда ты голоден.", "Automatically eats when you are hungry."))
                                .binding(false, () -> cfg.autoEat, v -> cfg.autoEat = v)
                                .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                        .build())
                .build();

        return MenuSettings.MenuConfig.createBuilder()
                .title(MenuLang.t("Настройки Mace Helper", "Mace Helper Settings"))
                .category(mainCat)
                .category(functionsCat)
                .category(combatCategory(cfg, ModConfig.CombatMode.ROCKET))
                .category(combatCategory(cfg, ModConfig.CombatMode.SPEAR))
                .save(ConfigManager::save)
                .build();
    }

    private static MenuSettings.ConfigCategory combatCategory(ModConfig cfg, ModConfig.CombatMode mode) {
        boolean rocket = mode == ModConfig.CombatMode.ROCKET;
        ModConfig.CombatProfile profile = cfg.profile(mode);
        MenuSettings.ConfigCategory category = MenuSettings.ConfigCategory.createBuilder()
                .name(class_2561.method_43470(rocket ? "Rocket Mace" : "Spear Mace"));

        MenuSettings.OptionGroup technique = MenuSettings.OptionGroup.createBuilder()
                .name(MenuLang.t("Техника", "Technique"))
                .description(desc("Включение этой техники выключает другую. Хотбар и пары свапа хранятся отдельно.",
                        "Enabling this technique disables the other one. Hotbar layouts and swap pairs are saved separately."));
        if (rocket) {
            technique.option(MenuSettings.Option.<Boolean>createBuilder()
                    .name(MenuLang.t("Rocket Mace", "Rocket Mace"))
                    .description(desc("Помогает выполнять и продолжать комбо с булавой и элитрами.", "Helps perform and continue mace combos with elytra."))
                    .binding(true, () -> cfg.activeCombatMode == ModConfig.CombatMode.ROCKET && cfg.rocketMaceEnabled,
                            v -> cfg.setCombatTechnique(ModConfig.CombatMode.ROCKET, v))
                    .controller(ElytraMaceConfigScreen::yesNo).instant(true).build());
        } else {
            technique.description(desc("Бой в нагруднике: меч → копьё → булава → меч. Копьё с Рывком используется для движения. Элитры и фейерверки не используются. Включение этой техники выключает Rocket Mace.",
                    "Chestplate combat: sword → spear → mace → sword. A Lunge spear provides movement. Uses no Elytra or fireworks. Enabling this technique disables Rocket Mace."));
            technique.option(MenuSettings.Option.<Boolean>createBuilder()
                    .name(MenuLang.t("Spear Mace", "Spear Mace"))
                    .description(desc("Выполняет связку меча, копья и булавы при падении.", "Performs the sword, spear and mace combo while falling."))
                    .binding(true, () -> cfg.activeCombatMode == ModConfig.CombatMode.SPEAR && profile.spearComboEnabled,
                            v -> cfg.setCombatTechnique(ModConfig.CombatMode.SPEAR, v))
                    .controller(ElytraMaceConfigScreen::yesNo).instant(true).build());
        }
        category.group(technique.build());

        category.group(MenuSettings.OptionGroup.createBuilder()
                .name(MenuLang.t("Хотбар", "Hotbar"))
                .description(desc("Отдельная расстановка предметов для этого режима.", "An independent item layout for this mode."))
                .option(MenuSettings.ButtonOption.createBuilder()
                        .name(MenuLang.t("Подготовить хотбар", "Configure Hotbar"))
                        .description(desc("Настраивает расположение предметов для выбранной техники.",
                                "Configures the item layout for the selected technique."))
                        .opensScreen().text(MenuLang.t("Открыть", "Open"))
                        .action((screen, opt) -> class_310.method_1551().method_1507(new HotbarManagerScreen(screen, mode)))
                        .build())
                .option(MenuSettings.ButtonOption.createBuilder()
                        .name(MenuLang.t("Автосортировать", "Auto Sort"))
                        .description(desc("Расставляет предметы по заданным слотам хотбара.", "Arranges items in their assigned hotbar slots."))
                        .text(MenuLang.t("Выполнить", "Run"))
                        .action((screen, opt) -> {
                            if (!ElytraMaceClient.isEnabled()) {
                                Messenger.actionBar(Lang.s("§eСортировка доступна в игровом мире",
                                        "§eSorting is available in a game world"));
                            } else if (!HotbarSorter.sort(profile, mode, true)) {
                                Messenger.actionBar(Lang.s(rocket
                                                ? "§cНазначьте булаву, фейерверк и сменную броню"
                                                : profile.spearComboEnabled
                                                ? "§cНазначьте меч, копьё и булаву"
                                                : "§cНазначьте копьё и булаву",
                                        rocket ? "§cAssign a mace, firework and spare chest item"
                                                : profile.spearComboEnabled ? "§cAssign a sword, spear and mace"
                                                : "§cAssign a spear and mace"));
                            }
                        })
                        .build())
                .option(MenuSettings.Option.<Boolean>createBuilder()
                        .name(MenuLang.t("Автосорт при включении", "Auto Sort on Enable"))
                        .description(desc("Сортирует хотбар при включении выбранной техники.", "Sorts your hotbar when the selected technique is enabled."))
                        .binding(false, () -> profile.autoSortOnEnable, v -> profile.autoSortOnEnable = v)
                        .controller(ElytraMaceConfigScreen::yesNo)
                        .build())
                .build());

        category.group(MenuSettings.OptionGroup.createBuilder()
                .name(MenuLang.t("Атрибут Свап", "Attribute Swap"))
                .description(desc("Быстро переключает предметы по настроенным парам.", "Quickly swaps items using your configured pairs."))
                .option(MenuSettings.Option.<Boolean>createBuilder()
                        .name(MenuLang.t("Атрибут Свап", "Attribute Swap"))
                        .description(desc("Быстро переключает предметы по настроенным парам.", "Quickly swaps items using your configured pairs."))
                        .binding(false, () -> profile.attrSwap, v -> profile.attrSwap = v)
                        .controller(ElytraMaceConfigScreen::yesNo).instant(true).build())
                .option(MenuSettings.ButtonOption.createBuilder().nested()
                        .name(MenuLang.t("Настроить пары", "Configure Pairs"))
                        .description(desc("Настраивает пары предметов для Attribute Swap.", "Configures item pairs for Attribute Swap."))
                        .opensScreen().text(MenuLang.t("Открыть", "Open"))
                        .action((screen, opt) -> class_310.method_1551().method_1507(new AttrSwapScreen(screen, mode)))
                        .build())
                .build());

        return category.build();
    }

    private static MenuSettings.ControllerBuilder<Boolean> yesNo(MenuSettings.Option<Boolean> opt) {
        return MenuSettings.TickBoxControllerBuilder.create(opt);
    }

    private static MenuSettings.OptionDescription desc(String ru, String en) {
        return MenuSettings.OptionDescription.of(MenuLang.t(ru, en));
    }

    private static String filterLabel(ModConfig.TargetFilter f) {
        return switch (f) {
            case PLAYERS -> MenuLang.s("Игроки", "Players");
            case MOBS -> MenuLang.s("Мобы", "Mobs");
            case BOTH -> MenuLang.s("Игроки + Мобы", "Players + Mobs");
        };
    }
}
