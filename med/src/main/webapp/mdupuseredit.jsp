<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="title" value="MDUP user"/><c:set var="item" value="${User}"/><c:set var="id" value="${User.personid}"/>
<c:set var="update" value="mdupuserupdate"/><c:set var="deletable" value="true"/>
<c:set var="fields" value="puid,cwl,firstname,lastname,middlename,lmsusername,site,year1,year2,year3,year4,common,position,department,phone,active,email"/>
<%@ include file="WEB-INF/jspf/top.jspf" %>
<%@ include file="WEB-INF/jspf/form.jspf" %>
<%@ include file="WEB-INF/jspf/formend.jspf" %>
</body>
</html>
