// Stand-in for the host (Minecraft): the permission levels, lowest first.
package net.minecraft.server.permissions;

public enum LevelBasedPermissionSet {
    ALL, MODERATOR, GAMEMASTER, ADMIN, OWNER;

    public boolean includes(LevelBasedPermissionSet required) {
        return compareTo(required) >= 0;
    }
}
