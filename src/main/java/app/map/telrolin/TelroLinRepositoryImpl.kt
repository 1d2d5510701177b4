package app.map.telrolin

import map.download.MapSource
import app.map.telrolin.local.LocalTelroLinSource
import app.telrolin.map.MapProject
import io.reactivex.Single

class TelroLinRepositoryImpl(
        private val localTelroLinDataSource: LocalTelroLinSource,
        private val remoteTelroLinDataSource: MapSource): TelroLinRepository
{

    // The returned Single does not fail, because every error branch resumes with
    // TelroLinResult.Error.
    override fun loadTelroLin(mapProject: MapProject): Single<TelroLinResult> =
            if(mapProject.creationDate == null){
                // without a creation date only the latest remote map is loaded
                remoteTelroLinDataSource.fetchLatestMap(mapProject)
                        .onErrorResumeNext { Single.just(TelroLinResult.Error(it))}
            }
            else{
                // installed map first, remote map as fallback
                localTelroLinDataSource.loadInstalledMap(mapProject)
                        .onErrorResumeNext {
                            // Any local failure, including having no matching installed map, leads
                            // to a remote fetch of the same version; remote errors then become
                            // Error results.
                            remoteTelroLinDataSource.fetchMatchingMap(mapProject)
                                    .onErrorResumeNext { Single.just(TelroLinResult.Error(it))}
                        }
            }

}
