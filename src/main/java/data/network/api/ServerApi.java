package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddUseAppParam;
import com.ixlevel.whochat.data.network.dto.DomainCheckParam;
import com.ixlevel.whochat.data.network.dto.ServerSetIdentifyParam;
import com.ixlevel.whochat.data.network.dto.UpdateListParam;

import java.io.IOException;

import async.Completion;

public interface ServerApi {
    Object addUsedApp(AddUseAppParam addUseAppParam, Completion continuation);

    /**
     * Only downloadFile and uploadFile declare IOException; callers of these two must handle it.
     */
    Object downloadFile(String fileId, String fileName, Completion continuation) throws IOException;

    Object checkDomain(DomainCheckParam domainCheckParam, Completion continuation);

    /**
     * The target url is passed in by the caller rather than fixed by this interface.
     */
    Object getNoticeList(String url, String userId, Completion continuation);

    Object getUsedAppList(Completion continuation);

    Object getUserProfile(String userId, Completion continuation);

    Object hasNew(Completion continuation);

    Object setIdentify(ServerSetIdentifyParam serverSetIdentifyParam, Completion continuation);

    Object updateList(UpdateListParam updateListParam, Completion continuation);

    /**
     * url comes first and filePath second; both are Strings, so swapping them still compiles.
     */
    Object uploadFile(String url, String filePath, Completion continuation) throws IOException;
}
