package es.syrotec;

import org.bukkit.event.Listener;

/*Listener que Main registra junto a sí mismo; ninguna línea del plugin le pide nada más*/
public class Events implements Listener {
}
