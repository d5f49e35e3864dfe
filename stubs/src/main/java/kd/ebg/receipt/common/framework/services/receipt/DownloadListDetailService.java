/* Stand-in for the receipt framework that hosts the plug-in: the details, in memory, recorded by the host under a task id. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final List<DownloadListDetail> details = new CopyOnWriteArrayList<>();

    public void save(DownloadListDetail detail) {
        details.add(detail);
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return details.stream().filter(d -> d.getRefId() == refId).collect(Collectors.toList());
    }

    public void deleteBatchByRefIds(List<Long> refIds) {
        details.removeIf(d -> refIds.contains(d.getRefId()));
    }
}
