package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddUseAppParam;
import com.ixlevel.whochat.data.network.dto.DomainCheckParam;
import com.ixlevel.whochat.data.network.dto.ServerSetIdentifyParam;
import com.ixlevel.whochat.data.network.dto.UpdateListParam;

import java.io.IOException;

import kotlin.coroutines.Continuation;

public interface ServerApi {
    Object addUsedApp(AddUseAppParam addUseAppParam, Continuation continuation);

    /**
     * Only downloadFile and uploadFile declare IOException; callers of these two must handle it.
     */
    Object downloadFile(String fileId, String fileName, Continuation continuation) throws IOException;

    Object checkDomain(DomainCheckParam domainCheckParam, Continuation continuation);

    /**
     * The target url is passed in by the caller rather than fixed by this interface.
     */
    Object getNoticeList(String url, String userId, Continuation continuation);

    Object getUsedAppList(Continuation continuation);

    Object getUserProfile(String userId, Continuation continuation);

    Object hasNew(Continuation continuation);

    Object setIdentify(ServerSetIdentifyParam serverSetIdentifyParam, Continuation continuation);

    Object updateList(UpdateListParam updateListParam, Continuation continuation);

    /**
     * url comes first and filePath second; both are Strings, so swapping them still compiles.
     */
    Object uploadFile(String url, String filePath, Continuation continuation) throws IOException;
}
