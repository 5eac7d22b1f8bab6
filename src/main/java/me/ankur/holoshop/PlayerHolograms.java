/*
 * Builds and drives one player's own view of a shop: a center hologram with the current item, its
 * price, its amount and a buy or sell line, plus a left and right arrow hologram when
 * rotate-arrows is on. The item shown is picked by the player's index kept in Shop, which the
 * arrow touch handlers step and getShopItem reads, after which update rewrites the lines in place.
 * Touching the buy line runs the purchase or sale through the economy from HoloShop, and touching
 * the item prints an item-info message with a hover tooltip. Shop creates one of these per player
 * in addPlayer and calls delete when the player leaves or the shop is rebuilt.
 */
package me.ankur.holoshop;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.handler.TouchHandler;
import com.gmail.filoghost.holographicdisplays.api.line.ItemLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import java.lang.reflect.InvocationTargetException;

import me.ankur.holoshop.util.ConfigUtil;
import me.ankur.holoshop.util.LocationUtil;
import me.ankur.holoshop.util.MessageUtil;
import me.ankur.holoshop.util.Reflection;
import me.ankur.holoshop.util.fanciful.FancyMessage;
import me.ankur.holoshop.util.fanciful.TextualComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerHolograms {

    /**
     * The center hologram sits at the shop location; its item line and three text lines are kept
     * in the fields below so update can rewrite them without rebuilding the hologram.
     */
    private Hologram center;
    private ItemLine itemLine;
    private TextLine priceLine, countLine, buyLine;
    /**
     * Created in the constructor only when rotate-arrows is true, otherwise null; when it is
     * false, Shop.init makes one shared pair of arrows instead.
     */
    private Hologram leftArrow, rightArrow;

    private Player player;
    private Shop shop;

    public PlayerHolograms(Player player, final Shop shop) {
        this.player = player;
        this.shop = shop;

        // Cloned because the arrow placement below shifts loc, which would otherwise move the
        // shop's own location.
        final Location loc = shop.getLocation().clone();
        center = HologramsAPI.createHologram(HoloShop.getInstance(), loc);
        fixVisibility(center);

        itemLine = center.appendItemLine(getShopItem().getItem());
        priceLine = center.appendTextLine(getPriceText());
        countLine = center.appendTextLine(getCountText());
        buyLine = center.appendTextLine(getBuySellText());

        buyLine.setTouchHandler(new TouchHandler() {
            @Override
            public void onTouch(Player player) {
                // Each player has their own copy of these lines, so touches by anyone else are
                // ignored.
                if (!player.equals(getPlayer())) {
                    return;
                }

                // Checks run in a fixed order: shop has items, then buy or sell, base permission,
                // per-shop permission, then money or items; each failure sends its own message and
                // changes nothing.
                if (shop.isSetup()) {
                    if (getShopItem().isBuy()) {
                        if (player.hasPermission("holoshop.buy")) {
                            // Passes when the shop needs no permission, or when it does and the
                            // player holds "holoshops.buy.<shop name>".
                            if ((shop.requiresPermission() && player.hasPermission("holoshops.buy." + shop.getName())) || !shop.requiresPermission()) {
                                // The money check comes before the free-slot check, and the
                                // withdrawal happens only after both pass.
                                if (HoloShop.getInstance().getEcon().has(player, getShopItem().getCost())) {
                                    // Make sure player has enough space
                                    if (player.getInventory().firstEmpty() != -1) {
                                        // withdraw and add to inventory
                                        HoloShop.getInstance().getEcon().withdrawPlayer(player, getShopItem().getCost());



                                        // Replace the {item} placeholder with the item (plus description)
                                        String message = MessageUtil.getMessage("messages.bought-item");

                                        if (message.contains("{item}")) {
                                            // A limit of -1 keeps a trailing empty piece, so
                                            // split[1] exists even when {item} ends the message;
                                            // "Bought {item}" splits into "Bought " and "".
                                            String[] split = message.split("\\{item\\}", -1);



                                            FancyMessage f1 = FancyMessage.convertToFancyMessage(placeholders(split[0]));
                                            // The item goes between the two text pieces as its own
                                            // component so it can carry a hover tooltip.
                                            FancyMessage itemMessage = getItemMessage(getShopItem().getItem());
                                            FancyMessage f2 = FancyMessage.convertToFancyMessage(placeholders(split[1]));

                                            FancyMessage.sendFancyMessages(player, f1, itemMessage, f2);
                                        } else {
                                            player.sendMessage(placeholders(message));
                                        }


                                        // Give the item
                                        player.getInventory().addItem(getShopItem().getItem().clone());
                                        // Sends the changed inventory to the client after the
                                        // cloned stack was added.
                                        player.updateInventory();
                                    } else {
                                        player.sendMessage(MessageUtil.getMessage("messages.not-enough-space"));
                                    }
                                } else {
                                    player.sendMessage(MessageUtil.getMessage("messages.not-enough-money"));
                                }
                            } else {
                                player.sendMessage(MessageUtil.getMessage("messages.no-permission-buy"));
                            }
                        } else {
                            player.sendMessage(MessageUtil.getMessage("messages.no-permission-buy"));
                        }
                    } else {
                        if (player.hasPermission("holoshop.sell")) {
                            if ((shop.requiresPermission() && player.hasPermission("holoshops.sell." + shop.getName())) || !shop.requiresPermission()) {
                                // Requires at least the full stack size of matching items, e.g. a
                                // shop stack of 16 needs 16 in the inventory; removeItem below
                                // then takes that many before the cost is deposited.
                                if (player.getInventory().containsAtLeast(getShopItem().getItem(), getShopItem().getItem().getAmount())) {

                                    // Replace the {item} placeholder with the item (plus description)
                                    String message = MessageUtil.getMessage("messages.sold-item");

                                    if (message.contains("{item}")) {
                                        String[] split = message.split("\\{item\\}", -1);


                                        FancyMessage f1 = FancyMessage.convertToFancyMessage(placeholders(split[0]));
                                        FancyMessage itemMessage = getItemMessage(getShopItem().getItem());
                                        FancyMessage f2 = FancyMessage.convertToFancyMessage(placeholders(split[1]));

                                        FancyMessage.sendFancyMessages(player, f1, itemMessage, f2);
                                    } else {
                                        player.sendMessage(placeholders(message));
                                    }


                                    // Take the item + give money
                                    player.getInventory().removeItem(getShopItem().getItem());
                                    HoloShop.getInstance().getEcon().depositPlayer(player, getShopItem().getCost());
                                } else {
                                    player.sendMessage(MessageUtil.getMessage("messages.not-enough-items"));
                                }
                            } else {
                                player.sendMessage(MessageUtil.getMessage("messages.no-permission-sell"));
                            }
                        } else {
                            player.sendMessage(MessageUtil.getMessage("messages.no-permission-sell"));
                        }
                    }
                } else {
                    player.sendMessage(MessageUtil.getMessage("messages.no-items"));
                }
            }
        });

        itemLine.setTouchHandler(new TouchHandler() {
            @Override
            public void onTouch(Player player) {
                if (!player.equals(getPlayer())) {
                    return;
                }

                // Uses the same {item} split as the buy and sell messages, with {cost} and
                // {amount} filled in each text piece.
                String message = MessageUtil.getMessage("messages.item-info");

                if (message.contains("{item}")) {
                    String[] split = message.split("\\{item\\}", -1);



                    FancyMessage f1 = FancyMessage.convertToFancyMessage(placeholders(split[0]));
                    FancyMessage itemMessage = getItemMessage(getShopItem().getItem());
                    FancyMessage f2 = FancyMessage.convertToFancyMessage(placeholders(split[1]));

                    FancyMessage.sendFancyMessages(player, f1, itemMessage, f2);
                } else {
                    player.sendMessage(placeholders(message));
                }
            }
        });

        // When true, the arrows are per player and later moved by updateArrows as the player
        // turns; when false, Shop.init supplies fixed shared arrows.
        final boolean rotateArrows = ConfigUtil.getConfig().getBoolean("rotate-arrows");

        if (rotateArrows) {
            // Offsets are half a block along the axis across the shop's facing: the right arrow
            // goes 0.5 one way, then loc moves 1 back so the left arrow ends 0.5 the other way;
            // for NORTH, right is at x+0.5 and left at x-0.5.
            BlockFace dir = LocationUtil.yawToFace(loc.getYaw(), false);

            if (dir == BlockFace.NORTH) {
                loc.add(0.5, 0, 0);
            } else if (dir == BlockFace.SOUTH) {
                loc.subtract(0.5, 0, 0);
            } else if (dir == BlockFace.EAST) {
                loc.add(0, 0, 0.5);
            } else if (dir == BlockFace.WEST) {
                loc.subtract(0, 0, 0.5);
            }



            rightArrow = HologramsAPI.createHologram(HoloShop.getInstance(), loc);
            fixVisibility(rightArrow);
            rightArrow.appendTextLine(MessageUtil.getMessage("lines.right-arrow")).setTouchHandler(new TouchHandler() {
                @Override
                public void onTouch(Player player) {
                    // Steps the touching player's index forward and wraps at the end: with 3
                    // items, index 2 becomes 3 and then 0. That player's own holograms are then
                    // found through the shop and refreshed.
                    if (shop.isSetup()) {
                        int idx = shop.getPlayerIndex(player);
                        idx++;
                        if (idx == shop.getItems().size()) {
                            idx = 0;
                        }
                        shop.setPlayerIndex(player, idx);

                        // Update only this player's holograms
                        shop.getPlayerHolograms(player).update();
                    } else {
                        player.sendMessage(MessageUtil.getMessage("messages.no-items"));
                    }
                }
            });

            if (dir == BlockFace.NORTH) {
                loc.subtract(1, 0, 0);
            } else if (dir == BlockFace.SOUTH) {
                loc.add(1, 0, 0);
            } else if (dir == BlockFace.EAST) {
                loc.subtract(0, 0, 1);
            } else if (dir == BlockFace.WEST) {
                loc.add(0, 0, 1);
            }

            leftArrow = HologramsAPI.createHologram(HoloShop.getInstance(), loc);
            fixVisibility(leftArrow);
            leftArrow.appendTextLine(MessageUtil.getMessage("lines.left-arrow")).setTouchHandler(new TouchHandler() {
                @Override
                public void onTouch(Player player) {
                    // Steps back and wraps at the start: with 3 items, index 0 becomes -1 and then
                    // 2.
                    if (shop.isSetup()) {
                        int idx = shop.getPlayerIndex(player);
                        idx--;
                        if (idx == -1) {
                            idx = shop.getItems().size() - 1;
                        }
                        shop.setPlayerIndex(player, idx);

                        // Update only this player's holograms
                        shop.getPlayerHolograms(player).update();
                    } else {
                        player.sendMessage(MessageUtil.getMessage("messages.no-items"));
                    }
                }
            });
        }
    }

    /**
     * Places the arrows on a circle of radius 0.5 around the center, opposite each other: yaw 90
     * puts the left arrow at z+0.5 and the right, 180 degrees further, at z-0.5. Needs the arrows
     * built, which happens only when rotate-arrows is true, the only case in which PlayerListener
     * calls this.
     */
    public void updateArrows(float yaw) {
        double lTheta = Math.toRadians(yaw % 360);
        double rTheta = Math.toRadians((yaw + 180) % 360);

        double ldx = Math.cos(lTheta) * 0.5;
        double ldz = Math.sin(lTheta) * 0.5;
        leftArrow.teleport(center.getLocation().clone().add(ldx, 0, ldz));

        double rdx = Math.cos(rTheta) * 0.5;
        double rdz = Math.sin(rTheta) * 0.5;
        rightArrow.teleport(center.getLocation().clone().add(rdx, 0, rdz));
    }

    /**
     * A custom display name is shown as is; otherwise a localized-text component made from
     * getItemCode plus ".name" lets each client show the name in its own language. If the
     * reflection call throws, the material name is used. Each branch attaches the item as a hover
     * tooltip.
     */
    public FancyMessage getItemMessage(ItemStack item) {
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            return new FancyMessage(item.getItemMeta().getDisplayName()).itemTooltip(item);
        } else {
            try {
                return new FancyMessage("").then(TextualComponent.localizedText(getItemCode(item) + ".name")).itemTooltip(item);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
                return new FancyMessage(item.getType().toString()).itemTooltip(item);
            }
        }
    }

    public String getItemCode(ItemStack item)
            throws InvocationTargetException, IllegalAccessException {
        // Reaches server internals through reflection: asNMSCopy turns the Bukkit stack into the
        // server's own item copy, and the string returned by its no-argument method a becomes the
        // key.
        Object nmsItem = Reflection.getMethod(Reflection.getOBCClass("inventory.CraftItemStack"), "asNMSCopy", ItemStack.class).invoke(null, item);
        return (String) Reflection.getMethod(nmsItem.getClass(), "a").invoke(nmsItem);
    }

    public Player getPlayer() {
        return player;
    }

    public ShopItem getShopItem() {
        // ShopItemList.get wraps the index with modulo, so an index left over after items were
        // removed still lands in range, e.g. index 4 with 3 items gives item 1. With no items,
        // NULL_ITEM (stone, cost 0, buy) is returned so the lines can still be drawn.
        int idx = shop.getPlayerIndex(getPlayer());
        if (shop.isSetup()) {
            return shop.getItems().get(idx);
        } else {
            return ShopItem.NULL_ITEM;
        }
    }

    /**
     * Called after the player's index changes; rewrites every line from getShopItem so all four
     * show the same item.
     */
    public void update() {
        priceLine.setText(getPriceText());
        countLine.setText(getCountText());
        buyLine.setText(getBuySellText());
        itemLine.setItemStack(getShopItem().getItem());
    }

    public String placeholders(String s) {
        // Fills {cost} through fmt and {amount} from the stack size; with cost 5.0 and 16 items,
        // "{amount} for {cost}" becomes "16 for 5".
        return s.replaceAll("\\{cost\\}", fmt(getShopItem().getCost())).replaceAll("\\{amount\\}", Integer.toString(getShopItem().getItem().getAmount()));
    }

    public String getPriceText() {
        // An empty shop shows "-" instead of a price.
        return shop.isSetup() ? placeholders(MessageUtil.getMessage("lines.cost")) : "-";
    }

    public String getCountText() {
        int amount = getShopItem().getItem().getAmount();

        // Stacks of one or fewer leave the amount line blank.
        return amount <= 1 ? "" : placeholders(MessageUtil.getMessage("lines.amount"));
    }

    public String getBuySellText() {
        // An empty shop gets the buy text, since NULL_ITEM is a buy item.
        return getShopItem().isBuy() ?
                placeholders(MessageUtil.getMessage("lines.buy")) :
                placeholders(MessageUtil.getMessage("lines.sell"));
    }

    /**
     * The arrows are null when rotate-arrows was off, hence the checks.
     */
    public void delete() {
        center.delete();
        if (leftArrow != null)
            leftArrow.delete();
        if (rightArrow != null)
            rightArrow.delete();
    }

    private String fmt(double d)
    {
        // The cast truncates, so whole values compare equal and print without a decimal: 3.0 gives
        // "3", 2.5 gives "2.5". Values beyond int range clamp on the cast, fail the test and print
        // as a double.
        int i = (int)d;

        return d == i ? String.valueOf(i) : String.valueOf(d);
    }

    private void fixVisibility(final Hologram h) {
        // Hidden by default so only players it is shown to can see it; the owning player is shown
        // it last.
        h.getVisibilityManager().setVisibleByDefault(false);



        // Hides the center hologram from all other players
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!p.equals(player)) {
                center.getVisibilityManager().hideTo(p);
            }
        }

        h.getVisibilityManager().showTo(player);
    }

}
