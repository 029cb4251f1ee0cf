// Stand-in of another mod's API (jp.mc.ancientred.starminer.api): only the members the mod calls.
package jp.mc.ancientred.starminer.api;

public interface IZeroGravityWorldProvider {
}
