// Stand-in for Paper's CommandSender: whoever types a command, and hears back.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {}
