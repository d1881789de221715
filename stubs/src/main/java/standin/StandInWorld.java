// Stand-in for a server world (CraftWorld): blocks per chunk, filled by the world's ChunkGenerator on first access.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.*;

public final class StandInWorld implements World {
    private static final Material[] MATERIALS = Material.values();
    private final StandInServer server;
    private final String name;
    private final Environment environment;
    private final ChunkGenerator generator;
    private final int minY;
    private final int maxY;
    private final Map<Long, short[]> chunks = new HashMap<>();
    final Map<Location, Object> tiles = new HashMap<>();
    private Location spawn;
    public boolean storm;
    public boolean thundering;
    public boolean allowMonsters = true;
    public boolean allowAnimals = true;
    public int saves;
    private int weatherTicks;

    StandInWorld(StandInServer server, WorldCreator creator) {
        this.server = server;
        this.name = creator.name();
        this.environment = creator.environment();
        this.generator = creator.generator();
        boolean normal = environment == Environment.NORMAL;
        this.minY = normal ? -64 : 0;
        this.maxY = normal ? 320 : 256;
        this.spawn = new Location(this, 0.5, normal && generator == null ? 65 : 100, 0.5);
    }

    private short[] chunk(int cx, int cz) { return chunks.computeIfAbsent(((long) cx << 32) ^ (cz & 0xffffffffL), k -> generate(cx, cz)); }

    private short[] generate(int cx, int cz) {
        short[] data = new short[16 * 16 * (maxY - minY)];
        ChunkGenerator.ChunkData chunk = new ChunkGenerator.ChunkData() {
            public int getMinHeight() { return minY; }
            public int getMaxHeight() { return maxY; }
            public void setRegion(int x0, int y0, int z0, int x1, int y1, int z1, Material m) {
                for (int x = Math.max(0, x0); x < Math.min(16, x1); x++)
                    for (int y = Math.max(minY, y0); y < Math.min(maxY, y1); y++)
                        for (int z = Math.max(0, z0); z < Math.min(16, z1); z++) data[index(x, y, z)] = (short) m.ordinal();
            }
        };
        Random random = new Random(cx * 341873128712L + cz * 132897987541L);
        if (generator != null) {
            generator.generateNoise(this, random, cx, cz, chunk);
            generator.generateSurface(this, random, cx, cz, chunk);
            generator.generateBedrock(this, random, cx, cz, chunk);
            // Only the generator's own four methods fill the chunk: no vanilla terrain is added
            // when its shouldGenerate methods ask for it, and no block populators run afterwards,
            // unlike Bukkit.
            generator.generateCaves(this, random, cx, cz, chunk);
        } else if (environment == Environment.NORMAL) {
            chunk.setRegion(0, minY, 0, 16, minY + 1, 16, Material.BEDROCK);
            chunk.setRegion(0, minY + 1, 0, 16, 61, 16, Material.STONE);
            chunk.setRegion(0, 61, 0, 16, 64, 16, Material.DIRT);
            chunk.setRegion(0, 64, 0, 16, 65, 16, Material.GRASS_BLOCK);
        }
        return data;
    }

    private int index(int x, int y, int z) { return ((y - minY) * 16 + (z & 15)) * 16 + (x & 15); }

    Material type(int x, int y, int z) { return y < minY || y >= maxY ? Material.VOID_AIR : MATERIALS[chunk(x >> 4, z >> 4)[index(x, y, z)]]; }

    void set(int x, int y, int z, Material m) {
        Location at = new Location(this, x, y, z);
        if (y < minY || y >= maxY || type(x, y, z) == m && tiles.containsKey(at)) return;
        chunk(x >> 4, z >> 4)[index(x, y, z)] = (short) m.ordinal();
        tiles.remove(at);
        int size = switch (m) {
            case CHEST, TRAPPED_CHEST, BARREL -> 27;
            case HOPPER -> 5;
            case FURNACE -> 3;
            default -> 0;
        };
        if (size > 0) tiles.put(at, new StandInInventory(null, size, m.name()));
        else if (m.name().endsWith("_SIGN")) tiles.put(at, new String[] {"", "", "", ""});
    }

    int highest(int x, int z, boolean leaves) {
        for (int y = maxY - 1; y > minY; y--) if (!type(x, y, z).isAir() && (leaves || !type(x, y, z).name().endsWith("_LEAVES"))) return y;
        return minY;
    }

    public String getName() { return name; }
    public Environment getEnvironment() { return environment; }
    public int getMinHeight() { return minY; }
    public int getMaxHeight() { return maxY; }
    public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }
    public int getHighestBlockYAt(int x, int z, HeightMap map) { return highest(x, z, map == HeightMap.MOTION_BLOCKING); }

    public Chunk getChunkAt(int cx, int cz) {
        chunk(cx, cz);
        return () -> getEntitiesByClass(Entity.class).stream().filter(e -> e.getLocation().getBlockX() >> 4 == cx && e.getLocation().getBlockZ() >> 4 == cz).toArray(Entity[]::new);
    }

    public List<Player> getPlayers() { return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).map(p -> (Player) p).toList(); }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        List<Entity> all = new ArrayList<>(getPlayers());
        server.entities.stream().filter(e -> e.getWorld() == this).forEach(all::add);
        return all.stream().filter(cls::isInstance).map(cls::cast).toList();
    }

    public List<LivingEntity> getLivingEntities() { return new ArrayList<>(getEntitiesByClass(LivingEntity.class)); }

    public Item dropItemNaturally(Location at, ItemStack item) {
        StandInItem entity = new StandInItem(server, at, item);
        server.entities.add(entity);
        // The item is placed exactly at the given location, without the small random offset that
        // Bukkit applies.
        return entity;
    }

    /**
     * Particles and sounds do nothing here, whereas Bukkit sends them to nearby players; sounds
     * played through the world are not recorded on any player.
     */
    public void spawnParticle(Particle p, double x, double y, double z, int count, double ox, double oy, double oz, double extra) { }
    public void playSound(Location at, Sound sound, float volume, float pitch) { }
    /**
     * Saving only counts and logs; nothing is written to disk.
     */
    public void save() { saves++; server.log("[save] " + name + " saved (" + saves + ")"); }
    public Location getSpawnLocation() { return spawn.clone(); }
    public boolean setSpawnLocation(Location at) { spawn = new Location(this, at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch()); return true; }
    public boolean setSpawnLocation(int x, int y, int z) { return setSpawnLocation(new Location(this, x, y, z)); }
    public void setSpawnFlags(boolean monsters, boolean animals) { allowMonsters = monsters; allowAnimals = animals; }
    public boolean hasStorm() { return storm; }
    public void setStorm(boolean value) { storm = value; }
    public void setThundering(boolean value) { thundering = value; }
    public void setWeatherDuration(int ticks) { weatherTicks = ticks; }
    void tick() { if (weatherTicks > 0 && --weatherTicks == 0) storm = false; }
    @Override public String toString() { return "StandInWorld{" + name + "}"; }
}
