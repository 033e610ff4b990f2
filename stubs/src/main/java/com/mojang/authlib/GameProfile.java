// Stand-in for a player's profile (authlib GameProfile), not the real authlib.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
