/*
 * Checks the item registry as used by another plug-in. Registering, re-registering by the same
 * owner and unregistering decide which consume effect a freshly made "pie" stack triggers. Also
 * checks lookup by key with or without the MV_ prefix, key reading from stacks and
 * Util.getItemFromString. Each player made by eat() starts with no effects, so every check sees
 * only what one consume event applied.
 */
package com.github.tortelio.monstrorvm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tortelio.monstrorvm.api.items.ItemManager;
import com.github.tortelio.monstrorvm.api.items.MVItem;
import com.github.tortelio.monstrorvm.api.misc.MVPotionEffect;
import com.github.tortelio.monstrorvm.util.pluginutils.Util;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** Job 5: another plug-in registers, updates and unregisters items through ItemManager. */
class ItemManagerTest extends ServerTestBase {
    /**
     * The single consume effect is the given potion type; the test only checks that the type is
     * present.
     */
    private static MVItem pie(PotionEffectType effect) {
        MVItem pie = new MVItem("pie", Material.BREAD);
        pie.consumeEffect = List.of(new MVPotionEffect(effect, 100, 0, 100));
        return pie;
    }

    /** A new player eats a stack of the item registered as "pie". */
    private Player eat(String name) {
        Player player = player(name);
        // A new MVItem stands for the stack, so the effect comes from whatever is registered under
        // "pie" at that moment.
        call(new PlayerItemConsumeEvent(player, new MVItem("pie", Material.BREAD).getItemStack()));
        return player;
    }

    @Test
    void anotherPluginRegistersUpdatesAndUnregistersAnItem() {
        enable();
        Plugin other = EnchantManagerTest.other(this);
        MVItem gem = new MVItem("gem", Material.DIAMOND);
        ItemManager.registerNewItem(gem, other);
        // An item without effects gets no listener.
        assertNull(gem.eventListener, "no listener for an item without effects");
        MVItem pie = pie(PotionEffectType.SPEED);
        ItemManager.registerNewItem(pie, other);
        assertTrue(eat("a").hasPotionEffect(PotionEffectType.SPEED));

        // Another owner registering the same key is ignored: the first pie stays and no Poison is
        // given.
        ItemManager.registerNewItem(pie(PotionEffectType.POISON), main);
        assertSame(pie, ItemManager.getItem("pie"));
        assertFalse(eat("b").hasPotionEffect(PotionEffectType.POISON));

        MVItem update = pie(PotionEffectType.JUMP);
        // Re-registering by the same owner replaces the item, and the old listener no longer
        // applies Speed.
        ItemManager.registerNewItem(update, other);
        assertSame(update, ItemManager.getItem("pie"));
        Player c = eat("c");
        assertTrue(c.hasPotionEffect(PotionEffectType.JUMP));
        assertFalse(c.hasPotionEffect(PotionEffectType.SPEED), "the first listener no longer acts");

        // Unregistering drops the key and its listener, so eating gives no effects at all.
        ItemManager.unregisterItem(update);
        assertNull(ItemManager.getItem("pie"));
        assertTrue(eat("d").getActivePotionEffects().isEmpty());
    }

    @Test
    void itemsAreFoundByKeyWithOrWithoutPrefixAndStacksCarryTheirKey() {
        enable();
        MVItem gem = new MVItem("gem", Material.DIAMOND);
        ItemManager.registerNewItem(gem, EnchantManagerTest.other(this));

        assertSame(gem, ItemManager.getItem("gem"));
        // The MV_ prefix is optional for lookup, and an unknown key gives null.
        assertSame(gem, ItemManager.getItem("MV_gem"));
        assertNull(ItemManager.getItem("MV_ruby"));
        assertTrue(ItemManager.getValidItemList().contains("gem"));

        ItemStack stack = gem.getItemStack();
        ItemStack plain = new ItemStack(Material.DIAMOND);
        assertTrue(ItemManager.isMVItem(stack));
        assertEquals("gem", ItemManager.getMVItemKey(stack));
        assertFalse(ItemManager.isMVItem(plain));
        assertNull(ItemManager.getMVItemKey(plain));

        // The upper-case MV_GEM still finds "gem". Plain names give a bare material stack, and an
        // unknown MV_ name gives null.
        assertEquals(stack, Util.getItemFromString("MV_GEM"));
        assertEquals(plain, Util.getItemFromString("DIAMOND"));
        assertNull(Util.getItemFromString("MV_RUBY"));
    }
}
