// Stand-in for AgentWeb's listener setup interface, which setDownloader returns; nothing more is
// called on it.
package com.just.agentweb;

public interface WebListenerManager {
}
