// Stand-in for the Bukkit API: a named list of scores; it prints its entries from the highest score down.
package org.bukkit.scoreboard;

import java.util.*;
import java.util.stream.Collectors;

public class Objective {
    private final String name;
    private final Map<String, Score> scores = new LinkedHashMap<>();
    DisplaySlot slot;

    Objective(String name) { this.name = name; }
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
    public Score getScore(String entry) { return scores.computeIfAbsent(entry, Score::new); }

    @Override public String toString() {
        return name + ": " + scores.values().stream().sorted(Comparator.comparingInt(s -> -s.score)).map(s -> s.entry).collect(Collectors.joining(", "));
    }
}
