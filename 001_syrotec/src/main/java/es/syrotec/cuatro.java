/*
 * Reacts to deaths in which another player did the killing. One handler rewrites the death message
 * from the configured "kill" template, and the other plays a hit sound to the killer. Both return
 * early when there is no killing player.
 */
package es.syrotec;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

class cuatro extends JavaPlugin implements Listener {

    @EventHandler
    public void onDeath(final PlayerDeathEvent e) {
        if (e.getEntity().getKiller() == null) {
            return;
        }
        e.setDeathMessage(this.getConfig().getString("kill")
                .replace("&", "§")
                .replace("%dead%", e.getEntity().getName())
                .replace("%killer%", e.getEntity().getKiller().getName()));
    }

    @EventHandler
    public void Death(final PlayerDeathEvent e) {

        final Player k = e.getEntity().getKiller();
        if (k == null) {
            return;
        }
        // Player.playSound plays only for that player, at volume 5 and pitch 5.
        k.playSound(k.getLocation(), Sound.BLAZE_HIT, 5, 5);
    }

}
