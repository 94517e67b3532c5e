// Stand-in for the Bukkit API: a scoreboard; it prints as the objective shown in the sidebar.
package org.bukkit.scoreboard;

public class Scoreboard {
    private Objective objective;

    /**
     * A reused name replaces the objective here, while Bukkit throws.
     */
    public Objective registerNewObjective(String name, String criteria) { return objective = new Objective(name); }
    @Override public String toString() { return objective != null && objective.slot == DisplaySlot.SIDEBAR ? objective.toString() : "none"; }
}
