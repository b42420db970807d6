/*
 * Stand-in for net.xeoh.plugins.base.Plugin of the JSPF plugin framework, which no public
 * registry serves: the marker interface that every plugin extends.
 */
package net.xeoh.plugins.base;

public interface Plugin {
}
