package net.norvilia.jobs.service;

import java.util.List;

import net.norvilia.entity.NorviliaEntity;
import net.norvilia.exceptions.MerchantpulseException;
import net.norvilia.jobs.EntityType;
import net.norvilia.jobs.JobType;

/**
 * Runs the jobs that move data between the POS database and the MerchantPulse backend.
 */
public interface JobService {

    /**
     * Returns the rows that the job moved, an empty list where it moves none.
     */
    List<NorviliaEntity> runJob(JobType type, Object... params) throws MerchantpulseException;

    /**
     * Books the entities into the POS database; false when some of them could not be booked.
     */
    boolean processNorviliaEntity(EntityType type, List<NorviliaEntity> entities);
}
