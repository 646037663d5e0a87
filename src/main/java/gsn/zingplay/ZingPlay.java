/*
 * A single shared instance whose closeGame finishes the game activity held in
 * ZingPlayActivity.instance.
 */
package gsn.zingplay;

import gsn.game.ZingPlayActivity;

public class ZingPlay {
	private static final ZingPlay shared = new ZingPlay();

	public static ZingPlay shared() {
		return shared;
	}

	public void closeGame() {
		ZingPlayActivity.instance.finish();
	}
}
