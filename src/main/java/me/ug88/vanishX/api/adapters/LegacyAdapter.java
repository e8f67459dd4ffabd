/*
 * Sends each visibility operation to the NMSUtil helpers instead of the Bukkit player methods, and
 * is the factory's unconditional last fallback.
 */
package me.ug88.vanishX.api.adapters;

import me.ug88.vanishX.api.VersionAdapter;
import me.ug88.vanishX.utils.NMSUtil;
import me.ug88.vanishX.utils.VersionUtil;

import org.bukkit.entity.Player;

public class LegacyAdapter implements VersionAdapter {
    
    @Override
    public void hidePlayer(Player observer, Player target) {
        NMSUtil.hidePlayerNMS(observer, target);
    }
    
    @Override
    public void showPlayer(Player observer, Player target) {
        NMSUtil.showPlayerNMS(observer, target);
    }
    
    @Override
    public void hideFromTabList(Player player) {
        NMSUtil.hideFromTabListNMS(player);
    }
    
    @Override
    public void showInTabList(Player player) {
        NMSUtil.showInTabListNMS(player);
    }
    
    /**
     * Reports support whenever VersionUtil.isVersion(1, 13) is false, although the factory returns
     * this adapter without calling isSupported.
     */
    @Override
    public boolean isSupported() {
        return !VersionUtil.isVersion(1, 13);
    }

}
