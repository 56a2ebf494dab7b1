// Stand-in for Paper's Event: something that happened on the server.
package org.bukkit.event;

public abstract class Event {}
