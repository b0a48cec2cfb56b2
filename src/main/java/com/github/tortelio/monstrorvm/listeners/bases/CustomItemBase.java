/*
 * Applies one MVItem's effects through three handlers. Each handler first checks that the stack
 * involved carries this item's key, then either spawns the use-effect mob or rolls the consume or
 * attack potion effects. All three read the shared item field at event time, so updateItem changes
 * their behaviour without registering the listener again.
 */
package com.github.tortelio.monstrorvm.listeners.bases;

import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.api.items.MVItem;
import com.github.tortelio.monstrorvm.api.items.types.ItemUseEffectType;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;
import com.github.tortelio.monstrorvm.api.mobs.MVMob;
import com.github.tortelio.monstrorvm.api.mobs.MobManager;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;

/**
 * Listens for one MVItem and applies its use, consume and attack effects.
 */
public class CustomItemBase implements Listener {
    MVItem item;

    public CustomItemBase(MVItem item) {
        updateItem(item);
    }

    public void updateItem(MVItem item) {
        this.item = item;
    }

    @EventHandler
    public void itemUse(PlayerInteractEvent event) {
        if (event.isCancelled()) return;
        // Only clicks on a block count, because the spawn point is worked out from the clicked
        // block and face; a click in the air has neither.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
        if (item.useEffect == null || event.getItem() == null) return;
        if (!ItemManager.isMVItem(event.getItem(), item.key)) return;

        if (item.useEffect.type.equals(ItemUseEffectType.SPAWN_CUSTOM_MOB)) {
            // The mob ID may keep its "MV_" prefix in any case, because getMob strips it before
            // looking the mob up.
            MVMob mob = MobManager.getMob(item.useEffect.mobID);
            if (mob == null) return;
            // The mob takes the place of the vanilla use, e.g. a spawn egg's own mob.
            event.setCancelled(true);
            // Spawns in the middle of the block beside the clicked face. For example, clicking the
            // top of (10,64,10) gives block (10,65,10) and spawn point (10.5,65,10.5).
            mob.spawnMob(event.getClickedBlock().getRelative(event.getBlockFace()).getLocation().add(0.5, 0, 0.5), null);
        }
    }

    @EventHandler
    public void itemConsume(PlayerItemConsumeEvent event) {
        if (event.isCancelled()) return;
        if (item.consumeEffect == null) return;
        if (!ItemManager.isMVItem(event.getItem(), item.key)) return;
        applyEffects(event.getPlayer(), item.consumeEffect);
    }

    @EventHandler
    public void itemAttack(EntityDamageByEntityEvent event) {
        if (event.isCancelled()) return;
        if (item.attackEffect == null) return;
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof LivingEntity)) return;
        // Only the main hand is checked, so hitting with the item in the off hand applies nothing.
        if (!ItemManager.isMVItem(((Player) event.getDamager()).getInventory().getItemInMainHand(), item.key)) return;
        applyEffects((LivingEntity) event.getEntity(), item.attackEffect);
    }

    private static void applyEffects(LivingEntity entity, List<MVPotionEffect> effects) {
        // Each effect is rolled on its own. With two effects at a 50 percent chance, both land
        // about a quarter of the time; a chance of 100 always lands and 0 never does.
        for (MVPotionEffect effect : effects)
            if (Util.chanceOf(effect.chance)) entity.addPotionEffect(effect.getPotionEffect());
    }
}
