// Stand-in for the menu service's menu client: keeps each site's menu trees in memory by root name.
package nc.core.menu.util.services.feign;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nc.core.menu.util.domain.menu.MenuDetails;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.springframework.stereotype.Component;

@Component
public class MenuFeignService {

    private final Map<String, MenuDetails> menuTrees = new ConcurrentHashMap<>();

    public MenuDetails listByParent(String siteName, String name, boolean withHidden) {
        MenuDetails menuDetails = menuTrees.get(siteName + ":" + name);
        if (menuDetails == null) {
            throw new GeneralException(MessageCodes.MENU_MenuNotFound, String.format("Menu %s not found", name));
        }
        return menuDetails;
    }

    public MenuDetails save(MenuDetails menuDetails, boolean overwrite) {
        giveUuids(menuDetails);
        menuTrees.put(menuDetails.getSiteName() + ":" + menuDetails.getName(), menuDetails);
        return menuDetails;
    }

    private void giveUuids(MenuDetails menuDetails) {
        if (menuDetails.getUuid() == null) {
            menuDetails.setUuid(UUID.randomUUID());
        }
        menuDetails.getChildren().forEach(this::giveUuids);
    }
}
