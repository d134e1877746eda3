package com.norritec.base.api.serviceScript;

/**
 * Stand-in for the framework's instance of a server script run.
 */
public class ServiceScriptInstance {
}
