/*
 * A singleton registry of analytics agents by name: adding under an existing name replaces that
 * agent, and looking up an absent name gives null.
 */
package com.ly.core.analytics;

import com.ly.child.BaseAnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();
    private final Map<String, BaseAnalyticsAgent> agents = new HashMap<>();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void addAgent(String name, BaseAnalyticsAgent agent) {
        agents.put(name, agent);
    }

    public BaseAnalyticsAgent getAgentByName(String name) {
        return agents.get(name);
    }
}
