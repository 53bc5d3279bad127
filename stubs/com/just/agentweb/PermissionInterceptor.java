// Stand-in for AgentWeb's permission interceptor type; nothing is called on it.
package com.just.agentweb;

public interface PermissionInterceptor {
}
