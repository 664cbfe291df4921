package helper

/** The toolbar state a screen keeps beside its bar; the group member list holds one. */
class ToolbarHelper
