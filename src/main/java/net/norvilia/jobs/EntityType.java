package net.norvilia.jobs;

/**
 * The kinds of entity that JobService.processNorviliaEntity takes.
 */
public enum EntityType {
    ITOB_ORDER
}
