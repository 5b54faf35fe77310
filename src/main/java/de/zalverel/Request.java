/*
 * Pairs the player who sent a friend request with the one who received it; P keeps these in its
 * waiting list and finds them by comparing both Player references.
 */
package de.zalverel;

import org.bukkit.entity.Player;

public class Request {

	Player requester = null;
	Player reciever = null;

	boolean cancel = false;

	public Request(Player r, Player r2) {
		this.requester = r;
		this.reciever = r2;
	}

	public Player getRequester() {
		return requester;
	}

	public Player getReciever() {
		return reciever;
	}

	public void setRequester(Player r) {
		this.requester = r;
	}

	public void setReciever(Player p) {
		this.reciever = p;
	}

	public void cancelRequest(boolean b) {
		this.cancel = b;
	}

	public boolean isCancelled() {
		return this.cancel;
	}
}
