// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final List<HumanEntity> viewers;
    private final InventoryType.SlotType slotType;
    private final ItemStack currentItem;
    private boolean cancelled;

    public InventoryClickEvent(List<HumanEntity> viewers, InventoryType.SlotType slotType, ItemStack currentItem) {
        this.viewers = viewers;
        this.slotType = slotType;
        this.currentItem = currentItem;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only stores a flag, unlike Bukkit, where cancelling also sets the event result to deny.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
